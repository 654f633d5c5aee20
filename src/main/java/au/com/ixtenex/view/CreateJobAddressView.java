/*
 * Shows a pick-up address and a destination address, each as a street line and a suburb line, and
 * passes the caller's click listeners to the three image controls for choosing each address and
 * for the exchange control. Both address setters format through the same pair of Utils calls, so
 * the two rows render in the same style. The class keeps no state beyond the injected child views
 * and does nothing itself on a click; what a tap does is decided by the listener the caller passes
 * in.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CreateJobAddressView extends SCBaseView {

	public CreateJobAddressView(Context context) {
		super(context);
	}

	public CreateJobAddressView(Context context, AttributeSet set) {
		super(context, set);
	}

	@InjectView(id = R.id.picking_up_address_layout)
	private View pickingUpAddressLayout;

	@InjectView(id = R.id.picking_up_address_choice)
	private ImageView pickingUpAddressChoiceImg;

	@InjectView(id = R.id.picking_up_street_address_tv)
	private TextView pickingUpStreetAddressTv;

	@InjectView(id = R.id.picking_up_suburb_address_tv)
	private TextView pickingUpSuburbAddressTv;

	@InjectView(id = R.id.destination_address_layout)
	private View destinationAddressView;

	@InjectView(id = R.id.destination_street_address_tv)
	private TextView destinationStreetAddressTv;

	@InjectView(id = R.id.destination_suburb_address_tv)
	private TextView destinationSuburbAddressTv;

	@InjectView(id = R.id.destination_address_choice)
	private ImageView destinationAddressChoiceImg;

	@InjectView(id = R.id.exchange_address)
	private ImageView exchangeAddressImg;

	public void initView() {
	}

	/**
	 * A null address returns early and leaves whatever text the row already shows, so this cannot
	 * be used to clear the row.
	 */
	public void setPickingAddressName(Address addr) {
		if (addr == null) {
			return;
		}
		pickingUpStreetAddressTv.setText(Utils.formatAddrStreet(addr));
		pickingUpSuburbAddressTv.setText(Utils.formatAddrSuburb(addr));
	}

	public void setDestinationAddressName(Address addr) {
		if (addr == null) {
			return;
		}
		destinationStreetAddressTv.setText(Utils.formatAddrStreet(addr));
		destinationSuburbAddressTv.setText(Utils.formatAddrSuburb(addr));
	}

	/**
	 * Each call replaces the listener set by an earlier call on the same image.
	 */
	public void setPickingUpChoiceClick(View.OnClickListener listener) {
		pickingUpAddressChoiceImg.setOnClickListener(listener);
	}

	public void setDestinationChoiceClick(View.OnClickListener listener) {
		destinationAddressChoiceImg.setOnClickListener(listener);
	}

	public void setExchangeClick(View.OnClickListener listener) {
		exchangeAddressImg.setOnClickListener(listener);
	}

}
