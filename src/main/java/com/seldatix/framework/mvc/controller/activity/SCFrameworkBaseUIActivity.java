/*
 * Base activity for screens built on a shared frame layout with a title bar, tab bar, progress bar
 * and content area. onCreate registers the activity in its task's stack and loads the frame with
 * injected views. It then runs frameworkInitBaseData, installs the subclass layout by name, builds
 * the title bar, runs frameworkInitTabBar and registerEvents. While isNeedBaseLayout() is true,
 * setContentView(int) inflates layouts into mContentLayout instead of replacing the frame.
 * onDestroy closes any progress dialog and unregisters the activity from the task stack.
 */
package com.seldatix.framework.mvc.controller.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seldatix.framework.R;
import com.seldatix.framework.ioc.SCInjector;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.controller.IFrameworkInit;
import com.seldatix.framework.mvc.controller.IProgressHandler;
import com.seldatix.framework.mvc.controller.manager.SCExitAppManager;
import com.seldatix.framework.mvc.view.base.ILoadView;
import com.seldatix.framework.mvc.view.base.SCLayoutUtil;
import com.seldatix.framework.mvc.view.common.SCFrameworkTabBar;
import com.seldatix.framework.mvc.view.common.SCFrameworkTitleBar;
import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;
import com.seldatix.framework.util.common.SCViewUtil;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.framework.util.notice.SCDialogFactory;

import junit.framework.Assert;

/**
 * Activity基类。
 * 注意：定义成包级可见。
  */
abstract class SCFrameworkBaseUIActivity extends SCBaseTaskActivity implements ILoadView, IFrameworkInit, IProgressHandler{
	
	/**
	 * Not injected: frameworkInitTitleBar creates it and places it in mTitleBarContainer.
	 */
	protected SCFrameworkTitleBar mTitleBar;
	
	/**
	 * These fields are looked up by id name in the injector call in initBaseFrame, which is passed
	 * this class as its target.
	 */
	@InjectView(idName="tabBar")
	protected SCFrameworkTabBar mTabBar;
	
	@InjectView(idName="content")
	protected LinearLayout mContentLayout;
	
	@InjectView(idName="progressBar")
	protected ProgressBar mProgressBar;
	
	@InjectView(idName="titleBarContainer")
	protected LinearLayout mTitleBarContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initBaseFrame has to run before installViews, because the overridden setContentView(int)
		// inflates into mContentLayout, which is only injected there.
		super.onCreate(savedInstanceState);
		SCExitAppManager.addActivityToTaskStack(this);
		initBaseFrame();
		frameworkInitBaseData();
		installViews();
		frameworkInitTitleBar();
		frameworkInitTabBar();
		registerEvents();
	}
	
	
	@Override
	protected void onDestroy() {
		// Closes a visible dialog before the activity's own teardown runs.
		dismissProgress();
		super.onDestroy();
		SCExitAppManager.removeActivityFromTaskStack(this);
	}


	@Override
	public RManager.RType getRType() {
		return RManager.RType.FrameworkType;
	}
	 
	 @Override
	public void installViews() {
		 // Goes through the private String overload, which turns the layout name into an id and
		 // then calls the int overload below.
		 setContentView(getLayoutName());
		 SCInjector.getInstance().injectAll(getRType(), this);
	}
	 
	 private void setContentView(String name){
		 int resId = SCResLoader.getInstance().getLayoutID(getRType(), name);
		 // A name with no layout id (-1) fails the assertion with an AssertionFailedError.
		 Assert.assertTrue(resId != -1);
		 setContentView(resId);
	}
	 
	/**
	 * With the default FrameworkType the name comes from the FrameworkActivity layout type for
	 * this class; a subclass whose getRType returns any other type gets the ApplicationActivity
	 * naming.
	 */
	protected String getLayoutName() {
		if (getRType() == RManager.RType.FrameworkType) {
			return SCLayoutUtil.getLayoutName(SCLayoutUtil.LayoutType.FrameworkActivity, getClass());
		}
		return SCLayoutUtil.getLayoutName(SCLayoutUtil.LayoutType.ApplicationActivity, getClass());
	}


	protected View findViewByViewIdName(String viewIdName){
		int viewId = SCResLoader.getInstance().getID(getRType(), viewIdName);
		// Both lookups assert, so an unknown id name, or a view missing from the current
		// hierarchy, throws rather than returning null.
		Assert.assertTrue(viewId != -1);
		View view = findViewById(viewId);
		Assert.assertNotNull(view);
		return view;
	}
	
	private void initBaseFrame(){
		if (needFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Calls super directly so the frame replaces the window content; the override would try to
		// nest it inside mContentLayout, which is not injected yet.
		super.setContentView(R.layout.framework_activity_base_frame);
		if (isNeedBaseLayout()) {
			SCInjector.getInstance().injectAllTargetClass(getRType(), this, SCFrameworkBaseUIActivity.class);
		}
	}


	protected void updateTitleBarView(ViewGroup viewGroup) {
		// Does nothing when the container was not injected, as when isNeedBaseLayout() returns
		// false.
		if (mTitleBarContainer != null) {
			mTitleBarContainer.removeAllViews();
			mTitleBarContainer.addView(viewGroup);
		}
		
	}
	
	
	@Override
	public void frameworkInitTitleBar() {
		if (isNeedBaseLayout()) {
			mTitleBar = new SCFrameworkTitleBar(this);
			LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mTitleBar.setLayoutParams(layoutParams);
			updateTitleBarView(mTitleBar);
			
			if (mTitleBar != null) {
				mTitleBar.updateLeftBtn("返回", new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						frameworkBackEvent();
					}
				});
				
			} else {
				SCPrint.e(this, "当前界面没有使用基类的布局框架。");
			}
		}
	}
	

	/**
	 * Default back action, also bound to the title bar's left button; subclasses can override it.
	 */
	protected void frameworkBackEvent() {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		frameworkBackEvent();
	}

	
	@Override
	public void setContentView(int layoutResId) {
		// When true, the layout is added under the frame's content area so the title and tab bars
		// stay; otherwise it replaces the whole window content.
		if (isNeedBaseLayout()) {
			SCViewUtil.createViewByLayout(layoutResId, mContentLayout);
		} else {
			super.setContentView(layoutResId);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		SCPrint.d("sc_InstanceState_tag", this, "--->onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SCPrint.d("sc_InstanceState_tag", this, "--->onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onLowMemory() {
		SCPrint.d("sc_InstanceState_tag", this, "--->onLowMemory");
		super.onLowMemory();
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
	
	/**
	 * Holds the dialog from the latest showProgress call; it stays referenced after dismissal.
	 */
	ProgressDialog mProgressDialog;
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void showProgress(String msg) {
		// Each call dismisses any dialog still showing before creating a new one and overwriting
		// the field, so dismissProgress always reaches the only visible one.
		dismissProgress();
		mProgressDialog = SCDialogFactory.newProgressDialog(mContext, msg);
		mProgressDialog.show();
	}

	@Override
	public void dismissProgress() {
		// Does nothing when no dialog has been created or it is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Hooks for subclasses: returning false skips frame injection and the title bar, and
	 * needFullScreen() true sets the fullscreen window flag before the frame loads.
	 */
	protected boolean isNeedBaseLayout(){
		return true;
	}
	
	protected boolean needFullScreen(){
		return false;
	}
}
