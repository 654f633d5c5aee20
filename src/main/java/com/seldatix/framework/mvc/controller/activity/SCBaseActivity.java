/*
 * Base activity that logs each lifecycle step under one tag and keeps the application and context
 * references that subclasses use. It also offers stack navigation: push starts another activity
 * through a jump helper, and the pop methods either finish this activity or ask the current task's
 * stack to finish several activities counted from the top.
 */
package com.seldatix.framework.mvc.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.mvc.controller.manager.SCExitAppManager;
import com.seldatix.framework.util.activity.SCActivityJumpUtil;
import com.seldatix.framework.util.intent.SCIntentUtil;
import com.seldatix.framework.util.log.SCPrint;

class SCBaseActivity extends FragmentActivity {
	/**
	 * Holds the simple name of the runtime subclass and is set first thing in onCreate.
	 */
	protected String CLASS_NAME;
	protected SCBaseFrameworkApp mAppContext;
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CLASS_NAME = this.getClass().getSimpleName();
		SCPrint.d("sc_lifecycle_tag", this, "--->onCreate");
		super.onCreate(savedInstanceState);
		// Falls back to the application context when the shared app reference is null. That cast
		// needs the app's Application class to be an SCBaseFrameworkApp, or a ClassCastException
		// ends onCreate.
		mAppContext = SCBaseFrameworkApp.getApp();
		if (mAppContext == null) {
			mAppContext = (SCBaseFrameworkApp) getApplicationContext();
		}
		mContext = this;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		SCPrint.d("sc_lifecycle_tag", this, "--->onNewIntent   bundle-data:" + SCIntentUtil.getIntentData(intent));
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		SCPrint.d("sc_lifecycle_tag", this, "--->onRestart");
		super.onRestart();
	}

	@Override
	protected void onStart() {
		SCPrint.d("sc_lifecycle_tag", this, "--->onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		SCPrint.d("sc_lifecycle_tag", this, "--->onResume");
		SCPrint.d("sc_task_id_tag", this, "current task id: " + getTaskId());
		super.onResume();
	}

	@Override
	protected void onPostResume() {
		SCPrint.d("sc_lifecycle_tag", this, "--->onPostResume");
		super.onPostResume();
	}

	@Override
	protected void onPause() {
		SCPrint.d("sc_lifecycle_tag", this, "--->onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		SCPrint.d("sc_lifecycle_tag", this, "--->onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		SCPrint.d("sc_lifecycle_tag", this, "--->onDestroy");
		super.onDestroy();
	}

	@Override
	public void finish() {
		SCPrint.d("sc_lifecycle_tag", this, "--->finish");
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		SCPrint.d("sc_lifecycle_tag", this,
				"--->onActivityResult  intent data =" + SCIntentUtil.getIntentData(intent) + " resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		SCPrint.d("sc_lifecycle_tag", this, "--->onBackPressed");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public void push(Class<? extends Activity> clazz, Bundle bundle) {
		SCActivityJumpUtil.jumpTo(mContext, clazz, bundle);
	}

	public void pop() {
		finish();
	}

	/**
	 * Any exception from the stack lookup or from finishing is caught and only logged, so this
	 * call never throws.
	 */
	public void popCount(int count) {
		try {
			SCExitAppManager.getTaskStack(this.getTaskId()).finishCount(count);
		} catch (Exception e) {
			SCPrint.e(this, "pop count exception.");
		}
	}

	/**
	 * The index lookup here runs outside any try block. Only the finishing step inside popCount
	 * has its exceptions caught.
	 */
	public void popToTargetActivity(String activityName) {
		int index = SCExitAppManager.getTaskStack(this.getTaskId()).getIndexOfStackFromTop(activityName);
		this.popCount(index);
	}

	public boolean popToTargetActivity(Class<? extends Activity> cls) {
		return this.popToTargetActivity(cls, 0);
	}

	/**
	 * Returns false when cls is null, when the class is not found (position -1) or when an
	 * exception is thrown. Otherwise it returns the result of finishCount(position + offset), so a
	 * match at position 2 with offset 1 calls finishCount(3).
	 */
	public boolean popToTargetActivity(Class<? extends Activity> cls, int offset) {
		boolean result = false;
		if (cls != null) {
			try {
				int position = SCExitAppManager.getTaskStack(this.getTaskId()).getFirstIndexOfStackFromTop(cls);
				if (position != -1) {
					result = SCExitAppManager.getTaskStack(this.getTaskId()).finishCount(position + offset);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public boolean isExistInStack(Class<? extends Activity> cls) {
		return SCExitAppManager.getTaskStack(this.getTaskId()).isExistInStack(cls);
	}

	/**
	 * Subclasses return false to stop an activity from being stored as the app's current activity.
	 */
	protected boolean needUpdateCurrentActivity() {
		return true;
	}
}
