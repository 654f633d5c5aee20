/*
 * A map header bar that shows an address name, with a location button and a search area. Each
 * forwards taps to the listener the caller supplies.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class AddressMapNaviView extends SCBaseView {

	private @InjectView(id = R.id.address_name_tv)
	TextView addressNameTv;
	private @InjectView(id = R.id.address_location_iv)
	View addressLocationView;
	private @InjectView(id = R.id.address_search_layout)
	View addressSearchView;

	public AddressMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAddressName(String value) {
		addressNameTv.setText(value);
	}

	public String getAddressName() {
		// Reads back the text the view currently shows, so a name set before is returned as
		// displayed.
		return addressNameTv.getText().toString();
	}

	public void setOnLocationClickListener(View.OnClickListener clickListener) {
		// setOnClickListener also makes the view clickable, so this call only makes that explicit.
		addressLocationView.setClickable(true);
		addressLocationView.setOnClickListener(clickListener);
	}

	public void setOnSearchViewClickListener(View.OnClickListener clickListener) {
		addressSearchView.setOnClickListener(clickListener);
	}

	public void initViews() {

	}
}
