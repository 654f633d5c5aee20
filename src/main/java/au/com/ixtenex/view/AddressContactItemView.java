/*
 * A row that shows one contact's name and phone number, with a click listener on the whole number
 * row. The name and number setters handle blank input differently.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * <b>Description</b>:  添加自定义联系人的view
 */
public class AddressContactItemView extends SCBaseView {

	@InjectView(id = R.id.contact_name_tv)
	private TextView contactNameTv;
	@InjectView(id = R.id.contactnum_layout)
	private LinearLayout contactNumLayout;
	@InjectView(id = R.id.contactnum_tv)
	private TextView contactNumTv;

	public AddressContactItemView(Context context) {
		super(context);

		initViews();
	}

	public void setContactName(String value) {
		// A blank name is ignored, so any name shown before stays on screen. Nothing is hidden,
		// unlike in setContactNum.
		if (Utils.isBlankStr(value)) {
			return;
		}
		contactNameTv.setText(value);
	}

	/**
	 * Blank input hides the whole number row. Only a non-blank number is written, and it shows
	 * the row again.
	 */
	public void setContactNum(String value) {
		if (Utils.isBlankStr(value)) {
			contactNumLayout.setVisibility(View.GONE);
			return;
		}
		contactNumTv.setText(value);
		contactNumLayout.setVisibility(View.VISIBLE);
	}

	public void setContactNumClickListener(View.OnClickListener clickListener) {
		// The listener goes on the layout, so a tap anywhere on the number row fires it. A GONE
		// row takes no taps.
		contactNumLayout.setOnClickListener(clickListener);
	}

	void initViews() {
	}
}
