/*
 * Shows an issues screen whose layout and title bar depend on a type read from the launch intent.
 * CONTACT_TYPE hides the second and third radio options and gives the right button a contact
 * label. Any other value shows all the options, including a missing extra, which defaults to
 * DONE_TYPE. The type must be read in frameworkInitBaseData before installViews and
 * frameworkInitTitleBar use it.
 */
package au.com.ixtenex.module.common;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class IssuesActivity extends AbsBaseActivity {

	@InjectView(id = R.id.radioGroup)
	private RadioGroup radioGroup;
	@InjectView(id = R.id.inputView)
	private ClearEditTextView inputView;
	@InjectView(id = R.id.radio0)
	private RadioButton radio0;
	@InjectView(id = R.id.radio1)
	private RadioButton radio1;
	@InjectView(id = R.id.radio2)
	private RadioButton radio2;

	private int type;
	public static final int CONTACT_TYPE = 0;
	/**
	 * Derived from CONTACT_TYPE, so the two types are 0 and 1.
	 */
	public static final int DONE_TYPE = CONTACT_TYPE + 1;
	public static final String TYPE_KEY = "IssuesActivity_TYPE_KEY";

	@Override
	public void installViews() {
		super.installViews();
		if (type == CONTACT_TYPE) {
			radio1.setVisibility(View.GONE);
			radio2.setVisibility(View.GONE);
		} else {
			radio1.setVisibility(View.VISIBLE);
			radio2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void registerEvents() {
		super.registerEvents();
	}

	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();
		type = getIntent().getIntExtra(TYPE_KEY, DONE_TYPE);
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.issues);
		// A type other than 0 or 1, for example 5, shows all radio options but sets neither a
		// button label nor a listener here.
		if (type == DONE_TYPE) {
			mNaviBarView.setRightBtnText(R.string.done);
			mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else if (type == CONTACT_TYPE) {
			mNaviBarView.setRightBtnText(R.string.contact);
			mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle arguments = new Bundle();
					arguments.putInt("CommentActivity_TYPE_KEY", CommentActivity.CHAT_TYPE);
				}
			});
		}

	}

}
