/*
 * Displays a label and a number in two TextViews plus a line view, each bound by id through
 * @InjectView; the setters update the text and showLine toggles the line.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class RateView extends SCBaseView {

	@InjectView(id = R.id.labelView)
	private TextView labelView;
	@InjectView(id = R.id.numView)
	private TextView numView;
	@InjectView(id = R.id.lineView)
	private View lineView;

	public RateView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public RateView(Context context) {
		super(context);

	}

	/**
	 * Takes a CharSequence, so styled text keeps its spans.
	 */
	public void setNum(CharSequence str) {
		numView.setText(str);
	}

	public void setLabel(CharSequence str) {
		labelView.setText(str);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the line's space, so hiding it does not shift the layout.
	 */
	public void showLine(boolean isShow){
		lineView.setVisibility(isShow ? VISIBLE : INVISIBLE);
	}

}
