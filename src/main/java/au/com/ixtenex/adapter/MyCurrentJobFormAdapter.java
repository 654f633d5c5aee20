/*
 * Binds each job entry to a reusable MyCurrentJobFormItemView row in a list, showing the drop-off
 * address when the entry's arrival marker is set and the pick-up address otherwise. That chosen
 * address fills the row's address, company and contact fields and is the target of navigation.
 * Taps on the contact number or on the navigate control go to an optional
 * AdapterBlockClickListener that the caller sets.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.inpacket.InPacketEntity5_3_8;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.MyCurrentJobFormItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class MyCurrentJobFormAdapter extends SCBaseAdapter<MyCurrentJobFormItemView, InPacketEntity5_3_8> {

	private Context mContext;
	/**
	 * Optional; while it is null, taps on the number and navigate controls do nothing.
	 */
	private AdapterBlockClickListener mAdapterBlockClickListener;

	public MyCurrentJobFormAdapter(Context context, List<InPacketEntity5_3_8> list) {
		super(list);
		this.mContext = context;
	}

	public void setAdapterBlockClickListener(AdapterBlockClickListener mAdapterBlockClickListener) {
		this.mAdapterBlockClickListener = mAdapterBlockClickListener;
	}

	@Override
	public MyCurrentJobFormItemView getView(int position, View convertView, ViewGroup parent) {

		final InPacketEntity5_3_8 entity = getItem(position);

		MyCurrentJobFormItemView currentJobFormItemView;
		// A recycled view is cast straight back, so the list must only hand back rows this adapter
		// created.
		if (convertView == null) {
			currentJobFormItemView = new MyCurrentJobFormItemView(mContext);
		} else {
			currentJobFormItemView = (MyCurrentJobFormItemView) convertView;
		}
		final Address address;
		// One address drives the whole row; for example, an entry with the marker false shows the
		// pick-up company, contact and suburb, and navigation targets that pick-up address.
		if (entity.isArrivelMarker()) {
			address = entity.getDropOffAddress();
		} else {
			address = entity.getPickUpAddress();
		}

		currentJobFormItemView.setAddressType( address.getCategoryDesc() );
		currentJobFormItemView.setCompanyName(address.getCompanyName());
		currentJobFormItemView.setJobNumber("#" + entity.getNumber());
		currentJobFormItemView.setAddressInfo(Utils.formatAddrStreet(address) + "\n" +Utils.formatAddrSuburb(address));
		currentJobFormItemView.setAddressType(address.getCategory(), !entity.isArrivelMarker());
		currentJobFormItemView.setGoNowFlag(entity.getCategory());
		String window = String.format("%s - %s",
				Utils.formatNavigationDate(entity.getPickUpTime()), Utils.formatNavigationDate(entity.getDropOffTime()));
		// When Utils.isOutCurrentDate is true for the pick-up time, the window start is replaced
		// by the word Ready, giving "Ready - " followed by the drop-off time.
		if(Utils.isOutCurrentDate(entity.getPickUpTime())){
			window = String.format("Ready - %s", Utils.formatNavigationDate(entity.getDropOffTime()));
		}
		currentJobFormItemView.setWindowTime(window);

		currentJobFormItemView.setContactInfo(address.getContactName(), address.getContactNumber(),
				address.isContactNumberNextLine(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mAdapterBlockClickListener != null) {
							// The type argument is 2 for the drop-off side and 1 for the pick-up
							// side, matching the address chosen for this row.
							mAdapterBlockClickListener.onNumberClick(address.getContactNumber(), entity.isArrivelMarker() ? 2 : 1, entity.getId());
						}
					}
				});

		currentJobFormItemView.setNavigateClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAdapterBlockClickListener != null) {
					mAdapterBlockClickListener.onNavigateClick(address);
				}
			}
		});

		return currentJobFormItemView;
	}

	/**
	 * Implemented by the host screen to act on taps in a row's contact and navigate controls.
	 */
	public interface AdapterBlockClickListener {

		void onNavigateClick(Address address);

		void onNumberClick(String number, int type, int jobId);
	}
}
