/*
 * Loading indicator for the footer that adds show, hide and reset handling for the foot image on
 * top of LoadingLayout. Every per-state hook is left empty. As a result, the behaviour added here
 * is only visibility handling and, when intrinsic animation is on, stopping the foot image's
 * animation on reset.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class FootLoadingLayout extends LoadingLayout {

	/**
	 * This form always passes false for intrinsic animation, so reset() takes the resetImpl()
	 * branch rather than casting the drawable.
	 */
	public FootLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, false, mode, scrollDirection, attrs);
	}

	public FootLoadingLayout(Context context, Boolean useIntrinsicAnimation, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, useIntrinsicAnimation, mode, scrollDirection, attrs);
	}

	@Override
	public void reset() {
		super.reset();
		// Only an INVISIBLE foot image is restored, so an image set to GONE stays GONE after
		// reset.
		if (null != mFootImage && View.INVISIBLE == mFootImage.getVisibility()) {
			mFootImage.setVisibility(View.VISIBLE);
		}

		// When intrinsic animation is on, the foot image's drawable must be an AnimationDrawable,
		// or the cast throws ClassCastException.
		if (mUseIntrinsicAnimation) {
			((AnimationDrawable) mFootImage.getDrawable()).stop();
		} else {
			resetImpl();
		}
	}

	@Override
	public void hideAllViews() {
		super.hideAllViews();
		// This mirrors showInvisibleViews(): only a VISIBLE image is hidden, and it uses INVISIBLE
		// so the layout keeps its space.
		if (null != mFootImage && View.VISIBLE == mFootImage.getVisibility()) {
			mFootImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showInvisibleViews() {
		super.showInvisibleViews();
		
		if (null != mFootImage && View.INVISIBLE == mFootImage.getVisibility()) {
			mFootImage.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected int getDefaultDrawableResId() {
		// This drawable is used when the attributes name no loading image.
		return R.drawable.default_ptr_rotate;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		// NO-OP
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		// NO-OP
	}

	@Override
	protected void pullToRefreshImpl() {
		// NO-OP
	}

	@Override
	protected void refreshingImpl() {
		// NO-OP
	}

	@Override
	protected void releaseToRefreshImpl() {
		// NO-OP
	}

	@Override
	protected void resetImpl() {
		// NO-OP
	}

}
