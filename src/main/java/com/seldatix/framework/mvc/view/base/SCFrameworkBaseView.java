/*
 * LinearLayout base that builds itself during construction: each constructor calls init, which
 * stores the context, resources and inflater and then runs installViews. installViews derives a
 * layout name from the class name through SCLayoutUtil, resolves it to an id through SCResLoader,
 * inflates it into this view and then passes the view to SCInjector. getRType selects framework or
 * application resources for every lookup, so overriding it switches both. Because this runs inside
 * the super constructor, subclass field initializers execute afterwards and replace anything
 * assigned during installViews.
 */
package com.seldatix.framework.mvc.view.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.seldatix.framework.ioc.SCInjector;
import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;
import com.seldatix.framework.util.log.SCPrint;

import junit.framework.Assert;

public abstract class SCFrameworkBaseView extends LinearLayout implements
		ILoadView {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected Resources mResources;
	
	/**
	 * @param context
	 * @param attrs
	 */
	public SCFrameworkBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
				
		// With a null context no layout is inflated and the protected fields stay null.
		if (context != null) {
			init(context);
		}
	}

	
	/**
	 * @param context
	 */
	public SCFrameworkBaseView(Context context) {
		super(context);
		
		if (context != null) {
			init(context);
		}
	}
	
	/**
	 * -------------------------------------------<br>
	 * init<br>
	 * Description：初始化
	 * @param context
	 */
	protected void init(Context context){

		this.mContext = context;
		mResources = getResources();

		mInflater = LayoutInflater.from(this.mContext);
		
		installViews();
	}

	@Override
	public void installViews() {
		
		// Inflation comes first so that the layout's views exist by the time SCInjector runs.
		setContentView(getLayoutName());
		
        SCInjector.getInstance().injectAll(getRType(), this);
	}

	protected void setContentView(int layoutResId) {
		// Inflation errors are printed and rethrown, so construction fails at the cause.
		try {
			mInflater.inflate(layoutResId, this);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Failed to inflate layout " + layoutResId, e);
		}
	}

	protected void setContentView(String layoutName) {
		setContentView(SCResLoader.getInstance().getLayoutID(getRType(), layoutName));
	}

	/**
	 * -------------------------------------------<br>
	 * getLayoutName<br>
	 * Description：通过布局文件名称加载布局
	 * @return
	 */
	protected String getLayoutName(){
		String result = null;

		/**
		 * 布局名字的格式：framework_activity_xxx*
		 * 框架控件布局类格式SCFrameworkXXXXX通过下滑线进行分割，格式：@framework_view_xxx_xxx_xx
		 */
		if (getRType() == RManager.RType.FrameworkType) {
			
			// For SCFrameworkDotView this yields framework_view_dot; an application subclass named
			// UserInfoView yields view_user_info.
			result = SCLayoutUtil.getLayoutName(SCLayoutUtil.LayoutType.FrameworkView, getClass());
		}else {
			result = SCLayoutUtil.getLayoutName(SCLayoutUtil.LayoutType.ApplicationView, getClass());
		}
 
		return result;
	}
	
	@Override
	public RManager.RType getRType(){
		return RManager.RType.FrameworkType;
	}

	/**
	 * -------------------------------------------<br>
	 * findViewByViewIdName<br>
	 * Description：获取View控制
	 * @param viewId
	 * @return
	 */
	protected View findViewByViewIdName(String viewId){
		
		int id = SCResLoader.getInstance().getID(getRType(), viewId);
		
		// A -1 id or a missing view fails a junit assertion, so callers never get null back.
		Assert.assertTrue(id!=-1);
		View view = findViewById(id);
		
		Assert.assertNotNull(view);
		
		return view;
	}
	
	/**
	 * -------------------------------------------<br>
	 * dLog<br>
	 * Description：debug log调试
	 * @param msg
	 */
	protected void dLog(String msg){
		SCPrint.d(this, msg);
	}

	@Override
	public void registerEvents() {
		//子类覆盖此方法进行事件的注册
	}
	
}
