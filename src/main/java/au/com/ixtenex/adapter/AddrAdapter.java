/*
 * Shows each address entity as an AddrView in a list, reusing the recycled row when one is passed
 * in. Each row gets a label, a street line from Utils.formatAddrStreet, and a "suburb state
 * postcode" line.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.inpacket.InPacketEntity2_5_5;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.AddrView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

/**
 * Packet Address Listview Adapter
 * 
 */
public class AddrAdapter extends SCBaseAdapter<AddrView, InPacketEntity2_5_5> {

	/**
	 * Param Constructor
	 * 
	 * @param context
	 * @param data
	 */
	public AddrAdapter(Context context, List<InPacketEntity2_5_5> data) {
		super(data);
		// The superclass receives only the data, so the context is kept here for creating new
		// rows.
		mContext = context;
	}

	@Override
	public AddrView getView(int position, View convertView, ViewGroup parent) {
		final InPacketEntity2_5_5 addr = getItem(position);
		AddrView addrView = null;
		if (null == convertView) {
			addrView = new AddrView(mContext);
		} else {
			addrView = (AddrView) convertView;
		}
	 
		addrView.setLabel(addr.getLabel());
		addrView.setAddr2(Utils.formatAddrStreet(addr));
		// String.format prints a null field as "null"; for example, a missing postcode gives
		// "Suburb State null".
		addrView.setAddr1(String.format("%s %s %s", addr.getSuburb(), addr.getState(), addr.getPostcode()));
		return addrView;
	}

	private Context mContext;
}
