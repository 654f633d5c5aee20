/*
 * Activity base that selects the application resource type. It hides the soft keyboard when the
 * activity pauses or when a touch-down reaches the activity.
 */
package com.seldatix.framework.mvc.controller.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public abstract class SCBaseUIActivity extends SCBaseNetChangeActivity {

	@Override
	public RManager.RType getRType() {
		return RManager.RType.ApplicationType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		hiddenKeyBoard();
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent runs only for touches that no view consumed, so a tap on a view
		// that consumes it does not hide the keyboard here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hiddenKeyBoard();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * <li>隐藏键盘
	 */
	protected void hiddenKeyBoard() {
		SCKeyboardUtil.hideKeyboard(this);
	}

}
