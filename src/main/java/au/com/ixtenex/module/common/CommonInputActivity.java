/*
 * Edits one line of text through the shared CommonInputDelegate. The screen is filled from the
 * delegate's current Init, and the result goes back as a local broadcast that the delegate's
 * receiver passes to the caller's callback. The right button sends the edited text with RESULT_OK,
 * and back sends the initial value unchanged with RESULT_CANCELED.
 */
package au.com.ixtenex.module.common;

import android.app.Activity;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CommonInputActivity extends AbsBaseActivity {

	@InjectView(id = R.id.clearEditTextView)
	private ClearEditTextView clearEditTextView;
	private CommonInputDelegate delegate;

	@Override
	public void installViews() {
		super.installViews();
		// Needs delegate to be set already by frameworkInitBaseData; the text, hint and input type
		// all come from the Init the caller stored.
		clearEditTextView.setText(delegate.getInit().getValue());
		clearEditTextView.setHint(delegate.getInit().getHintText());
		clearEditTextView.setInputType(delegate.getInit().getInputType());
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, delegate.getInit().getTitle());
		mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.sendCommonInputCallBackBroadcast(clearEditTextView.getText(), delegate.getInit().getRequestCode(),
						Activity.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();
		delegate = CommonInputDelegate.getInstance();
	}

	@Override
	protected void frameworkBackEvent() {
		// The original value is sent, so a listener that ignores the result code still gets back
		// the text it started with.
		delegate.sendCommonInputCallBackBroadcast(delegate.getInit().getValue(), delegate.getInit().getRequestCode(),
				Activity.RESULT_CANCELED);
		super.frameworkBackEvent();
	}

}
