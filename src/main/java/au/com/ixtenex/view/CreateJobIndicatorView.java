/*
 * Stacks a dot page indicator and a confirm button in a vertical, horizontally centred layout; the
 * caller sets the dot count, the highlighted dot and the button's text and listener from outside.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.common.SCFrameworkPageIndicateView;

public class CreateJobIndicatorView extends SCBaseView {

	@InjectView(id = R.id.pageIndicateView)
	private SCFrameworkPageIndicateView mPageIndicateView;

	@InjectView(id = R.id.confirm)
	private Button confirm;

	public CreateJobIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CreateJobIndicatorView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Runs in both constructors straight after super, so the injected indicator must already be
	 * set by then. The indicator's root colour is set to transparent.
	 */
	private void initViews() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mPageIndicateView.setRootColor(getResources().getColor(
				android.R.color.transparent));
	}

	public void setHighLightDot(int position) {
		mPageIndicateView.updateHighLightDot(position);
	}

	public void setBtnListener(OnClickListener clickListener) {
		confirm.setOnClickListener(clickListener);
	}

	public void setDotCount(int count) {
		mPageIndicateView.updateDotCount(count);
	}

	public void setBtnText(CharSequence text) {
		confirm.setText(text);
	}

}
