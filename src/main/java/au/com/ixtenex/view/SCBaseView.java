/*
 * Adds a TAG field to the framework base view for subclasses to use in logging or lookup.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;

public class SCBaseView extends com.seldatix.framework.mvc.view.base.SCBaseView {
	protected String TAG = null;

	public SCBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Taken from the runtime class, so a RunnerItemView gets the TAG "RunnerItemView".
		TAG = this.getClass().getSimpleName();
	}

	public SCBaseView(Context context) {
		super(context);
		TAG = this.getClass().getSimpleName();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}
