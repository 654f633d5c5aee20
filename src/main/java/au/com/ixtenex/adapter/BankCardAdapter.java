/*
 * List adapter that shows each bank account entity in a BankCardItemView with account name,
 * number, bank and BSB, reusing the recycled row when one is passed in.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.inpacket.InPacketEntity2_12_4;
import au.com.ixtenex.view.BankCardItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class BankCardAdapter extends SCBaseAdapter<BankCardItemView, InPacketEntity2_12_4> {

	public BankCardAdapter(Context context, List<InPacketEntity2_12_4> data) {
		super(data);
		// The superclass receives only the data, so the context is kept for creating new rows.
		this.mContext = context;
	}

	private Context mContext;

	@Override
	public BankCardItemView getView(int position, View convertView, ViewGroup parent) {
		BankCardItemView  holder = null;
		
		InPacketEntity2_12_4 childEntity = getItem(position);
		
		if (null == convertView) {
			holder = new BankCardItemView(mContext);
		} else {
			holder = (BankCardItemView) convertView;
		}
		
		holder.setAccountName(childEntity.getAccountName());
		holder.setAccountNumber(childEntity.getAccountNumber());
		holder.setBankName(childEntity.getBank());
		holder.setBSB(childEntity.getBsb());
		
		return holder;
	}

}
