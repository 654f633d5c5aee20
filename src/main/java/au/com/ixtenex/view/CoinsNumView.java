/*
 * Shows a coin amount next to a flag label, with overloads that take either a string or a string
 * resource id for each text view; each hint appears only while its text is empty.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CoinsNumView extends SCBaseView {
	
	/**
	 * Both text views are bound by id through the injection annotation; no constructor here sets
	 * them.
	 */
	@InjectView(id = R.id.coinsTextView)
	private TextView coinsTextView;
	
	@InjectView(id = R.id.coinsFlag)
	private TextView coinsFlag;

	public CoinsNumView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoinsNumView(Context context) {
		super(context);
	}
	
	public void setCoinsText(CharSequence text) {
		coinsTextView.setText(text);
	}
	
	public void setCoinsText(int resid) {
		coinsTextView.setText(resid);
	}
	
	public void setCoinsHint(CharSequence text) {
		coinsTextView.setHint(text);
	}
	
	public void setCoinsFlagText(CharSequence text) {
		coinsFlag.setText(text);
	}
	
	public void setCoinsFlagText(int resid) {
		coinsFlag.setText(resid);
	}
	
	public void setCoinsFlagHint(CharSequence text) {
		coinsFlag.setHint(text);
	}
}
