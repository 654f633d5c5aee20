/*
 * Swipeable list of addresses. Each row is inflated from a layout and holds an AddrView plus
 * hidden delete and edit buttons. Every bind rewires both buttons for the address now at that
 * position and fills in the label, street and suburb lines. Tapping a button closes the row and
 * then tells the SwipeAddressOption listener, if one is set, which address to delete or edit.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_5_5;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.AddrView;

import com.daimajia.swipe.SwipeLayout;
import com.seldatix.framework.mvc.view.adapter.SCBaseSwipeAdapter;

import java.util.List;

public class AddrSwipeAdapter extends SCBaseSwipeAdapter<AddrView, InPacketEntity2_5_5> {
	

	public interface SwipeAddressOption {
		public void onSwipeDeleteAddress(InPacketEntity2_5_5 addr);
		public void onSwipeEditAddress(InPacketEntity2_5_5 addr);
	}

	private SwipeAddressOption mSwipeAddressOption;
	
	public void setOnSwipeAddressOption(SwipeAddressOption listener) {
		mSwipeAddressOption = listener;
	}
	
	public AddrSwipeAdapter(Context context, List<InPacketEntity2_5_5> data) {
		super(context, data);
	}
	
	@Override
	public View generateView(int position, ViewGroup parent) {
		// Inflated with no parent, so layout params are left to the swipe adapter that places the
		// view.
		return LayoutInflater.from(mContext).inflate(R.layout.view_swipe_addr, null);
	}

	@Override
	public void fillValues(int position, View convertView) {
	 
		final InPacketEntity2_5_5 addr = getItem(position);
		
		// The click listeners are replaced on every bind, so a recycled row acts on its current
		// address and not on the one it showed before.
		initSwipeView(position, convertView);
		
		AddrView addrView = (AddrView)convertView.findViewById(R.id.addr_item_view);
		addrView.setLabel(addr.getLabel());
		addrView.setAddr2(Utils.formatAddrStreet(addr));
		addrView.setAddr1(String.format("%s %s %s", addr.getSuburb(), addr.getState(), addr.getPostcode()));
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.addr_item_swipe;
	}
	
	/**
	 * The address is captured as final here, so each click handler acts on the item that was bound
	 * when the handler was made.
	 */
	void initSwipeView(final int position, View convertView) {
		
		final InPacketEntity2_5_5 addr = getItem(position);
		
		final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));

		LinearLayout deleteLayout = (LinearLayout) convertView.findViewById(R.id.deleteView);
		LinearLayout editLayout = (LinearLayout) convertView.findViewById(R.id.editView);

		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row closes even if no listener is set, so the tap always hides the buttons.
				swipeLayout.close();
				
				if(mSwipeAddressOption != null) {
					mSwipeAddressOption.onSwipeDeleteAddress(addr);
				}
			}
		});
		 
		editLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swipeLayout.close();
				
				if(mSwipeAddressOption != null) {
					mSwipeAddressOption.onSwipeEditAddress(addr);
				}
			}
		});

	}

 
}
