/*
 * Application-side base view that only switches the resource type to ApplicationType. Layouts and
 * ids then resolve from application resources, and layout names take the view_ prefix.
 */
package com.seldatix.framework.mvc.view.base;

import android.content.Context;
import android.util.AttributeSet;

import com.seldatix.framework.resloader.RManager;

public class SCBaseView extends SCFrameworkBaseView{
	/**
	 * @param context
	 * @param attrs
	 */
	public SCBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * @param context
	 */
	public SCBaseView(Context context) {
		super(context);
	}

	@Override
	public RManager.RType getRType() {
		return RManager.RType.ApplicationType;
	}

}
