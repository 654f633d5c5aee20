/*
 * Page indicator row: updateDotCount fills the injected container with one SCFrameworkDotView per
 * page. updateHighLightDot resets every dot to normal, highlights one and shows or hides the
 * title. mDotViewList mirrors the container's children, so dots can be addressed by position.
 */
package com.seldatix.framework.mvc.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.base.SCFrameworkBaseView;
import com.seldatix.framework.util.log.SCPrint;

import java.util.ArrayList;

public class SCFrameworkPageIndicateView extends SCFrameworkBaseView {
	
	/**
	 * When this is true, a count of one produces no dots at all.
	 */
	public boolean hideDotIfOnlyOne = true;
	
	@InjectView(idName = "root")
	private View root;
	
	@InjectView(idName = "container")
	private LinearLayout mContainer;
	
	@InjectView(idName = "tv_title")
	private TextView tv_title;
	
	private final ArrayList<SCFrameworkDotView> mDotViewList = new ArrayList<SCFrameworkDotView>();

	/**
	 * @param context
	 * @param attrs
	 */
	public SCFrameworkPageIndicateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * updateDotCount runs after super returns, by which point injectAll and the mDotViewList
	 * initializer have both run.
	 */
	public SCFrameworkPageIndicateView(Context context, int count) {
		super(context);
		updateDotCount(count);
	}
	
	/**
	 * @param count
	 */
	public void updateDotCount(int count) {
		
		// A count of zero or less leaves the existing dots untouched.
		if (count > 0) {
			
			mDotViewList.clear();
			mContainer.removeAllViews();

			// The clear above has already run, so a count of one empties any previous dots before
			// returning.
			if (hideDotIfOnlyOne(count)) {
				return;
			}

			for (int i = 0; i < count; i++) {

				SCFrameworkDotView dotView = new SCFrameworkDotView(mContext);
				mDotViewList.add(dotView);
				mContainer.addView(dotView);
			}
		}
		
	}

	/**
	 * @param position
	 */
	public void updateHighLightDot(int position, String title) {
		
		if (hideDotIfOnlyOne(mDotViewList.size())) {
			return;
		}
		
		// A position at or past the dot count only logs an error and changes no dot.
		if (position < mDotViewList.size()) {
			
			for (SCFrameworkDotView dotView : mDotViewList) {
				dotView.updateState(SCFrameworkDotView.DOT_STATE.NORMAL);
			}
			
			SCFrameworkDotView dotView = mDotViewList.get(position);
			
			
			dotView.updateState(SCFrameworkDotView.DOT_STATE.HIGH_LIGHT);
			
			// A null or empty title hides the title view with GONE, so it takes no space.
			if (TextUtils.isEmpty(title)) {
				setTitleVisibility(View.GONE);
			}else {
				
				setTitleVisibility(View.VISIBLE);
				tv_title.setText(title);
			}
			
			
		} else {
			SCPrint.e(this, "updateHighLightDot 数组越界。");
		}

	
	}
	
	public void updateHighLightDot(int position) {
		updateHighLightDot(position, null);
	}
	
	public void setTitleVisibility(int visibility){
		
		tv_title.setVisibility(visibility);
	}
	
	public void setRootColor(int colorId) {
		root.setBackgroundResource(colorId);
	}
	
	public void setIndicatorPositon(int gravity) {
		mContainer.setGravity(gravity);
	}
	
	private boolean hideDotIfOnlyOne(int count) {
		return (hideDotIfOnlyOne && count == 1) ;
	}
	
}
