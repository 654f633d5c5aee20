/*
 * Single indicator dot whose background switches between a normal drawable and a highlight
 * drawable; the dot itself is the injected v_dot view.
 */
package com.seldatix.framework.mvc.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.base.SCFrameworkBaseView;
import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;

public class SCFrameworkDotView extends SCFrameworkBaseView {

	/**
	 * -1 marks that no drawable has been chosen; updateState then loads the framework defaults.
	 */
	private int dot_normal_resId = -1;
	private int dot_higt_light_resId = -1;

	public enum DOT_STATE {
		NORMAL, HIGH_LIGHT,
	}

	@InjectView(idName = "v_dot")
	private View view;

	/**
	 * @param context
	 * @param attrs
	 */
	public SCFrameworkDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 */
	public SCFrameworkDotView(Context context) {
		super(context);
	}

	public void setDotColorResId(int dot_normal_resId, int dot_higt_light_resId) {
		this.dot_normal_resId = dot_normal_resId;
		this.dot_higt_light_resId = dot_higt_light_resId;
	}

	public void updateState(DOT_STATE state) {
		// Only the normal id is checked, so defaults load only when no normal drawable was set,
		// and a custom pair from setDotColorResId is kept.
		if (this.dot_normal_resId == -1) {
			dot_normal_resId = SCResLoader.getInstance().getDrawableID(RManager.RType.FrameworkType, "framework_dot_normal");
			dot_higt_light_resId = SCResLoader.getInstance().getDrawableID(RManager.RType.FrameworkType, "framework_dot_higt_light");
		}

		int dotResId = -1;

		if (state == DOT_STATE.NORMAL) {
			dotResId = dot_normal_resId;
		} else if (state == DOT_STATE.HIGH_LIGHT) {
			dotResId = dot_higt_light_resId;
		}

		// If the chosen state's id is still -1, the current background stays unchanged.
		if (dotResId != -1) {

			view.setBackgroundResource(dotResId);
		}

	}
}
