/*
 * A block showing a bank account's name, number, bank name and BSB. The number and BSB get fixed
 * English prefixes, so "123" shows as "Account: 123". A null value shows as "Account: null",
 * because string concatenation turns null into that word.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class BankCardItemView extends SCBaseView {

	private @InjectView(id = R.id.accountNameView)
	TextView accountNameView;
	private @InjectView(id = R.id.accountNumberView)
	TextView accountNumberView;
	private @InjectView(id = R.id.bankNameView)
	TextView bankNameView;
	private @InjectView(id = R.id.bsbView)
	TextView bsbView;

	public BankCardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BankCardItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Vertical orientation stacks the four lines. setOrientation is inherited from the base
		// class.
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setAccountName(CharSequence name) {
		accountNameView.setText(name);
	}

	public void setAccountNumber(CharSequence number) {
		accountNumberView.setText("Account: " + number);
	}

	public void setBankName(CharSequence name) {
		bankNameView.setText(name);
	}

	public void setBSB(CharSequence bsb) {
		bsbView.setText("BSB: " + bsb);
	}
}
