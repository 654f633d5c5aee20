/*
 * Loading indicator for the header that toggles both the header progress view and the header image
 * around the shared LoadingLayout behaviour. Every per-state hook is left empty. Visibility
 * changes are paired: hideAllViews() makes views INVISIBLE, and reset() and showInvisibleViews()
 * bring back only views in that state.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class HeadLoadingLayout extends LoadingLayout {

	/**
	 * Unlike the footer, the four-argument form defaults intrinsic animation to true, so reset()
	 * stops an AnimationDrawable instead of calling resetImpl().
	 */
	public HeadLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		this(context, true, mode, scrollDirection, attrs);
	}

	public HeadLoadingLayout(Context context, Boolean useIntrinsicAnimation, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, useIntrinsicAnimation, mode, scrollDirection, attrs);
	}

	@Override
	public void reset() {
		super.reset();
		// Each view is restored only if it is INVISIBLE. A view set to GONE elsewhere is left
		// alone.
		if (null != mHeaderProgress && View.INVISIBLE == mHeaderProgress.getVisibility()) {
			mHeaderProgress.setVisibility(View.VISIBLE);
		}
		if (null != mHeaderImage && View.INVISIBLE == mHeaderImage.getVisibility()) {
			mHeaderImage.setVisibility(View.VISIBLE);
		}

		if (mUseIntrinsicAnimation) {
			((AnimationDrawable) mFootImage.getDrawable()).stop();
		} else {
			resetImpl();
		}
	}

	@Override
	public void hideAllViews() {
		super.hideAllViews();
		// Both views become INVISIBLE rather than GONE, so the header keeps its measured size
		// while hidden.
		if (null != mHeaderProgress && View.VISIBLE == mHeaderProgress.getVisibility()) {
			mHeaderProgress.setVisibility(View.INVISIBLE);
		}
		if (null != mHeaderImage && View.VISIBLE == mHeaderImage.getVisibility()) {
			mHeaderImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void showInvisibleViews() {
		super.showInvisibleViews();
		// Each view is restored only from INVISIBLE. This undoes exactly what hideAllViews() did.
		if (null != mHeaderProgress && View.INVISIBLE == mHeaderProgress.getVisibility()) {
			mHeaderProgress.setVisibility(View.VISIBLE);
		}
		if (null != mHeaderImage && View.INVISIBLE == mHeaderImage.getVisibility()) {
			mHeaderImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getDefaultDrawableResId() {
		// This is the fallback image when no loading drawable comes from the attributes.
		return R.drawable.head_loading_image;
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
