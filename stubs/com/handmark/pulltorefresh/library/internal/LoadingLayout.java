// Stands in for the pull-to-refresh fork's (com.handmark.pulltorefresh.library) internal.LoadingLayout:
// the header/footer shown while pulling and refreshing. Its views are built in code: a header image,
// a small progress spinner (header only) and the "foot" image carrying the loading drawable.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class LoadingLayout extends FrameLayout {

	protected final ImageView mHeaderImage;
	protected final ProgressBar mHeaderProgress;
	protected final ImageView mFootImage;
	/** Animate the foot image's AnimationDrawable instead of calling the *Impl hooks. */
	protected boolean mUseIntrinsicAnimation;

	public LoadingLayout(Context context, boolean useIntrinsicAnimation, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.VERTICAL);
		inner.setGravity(Gravity.CENTER);
		inner.setPadding(padding, padding, padding, padding);
		mHeaderImage = new ImageView(context);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFootImage = new ImageView(context);
		inner.addView(mHeaderImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		inner.addView(mHeaderProgress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		inner.addView(mFootImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(inner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.GONE);
		}

		Drawable imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId(), context.getTheme());
		mFootImage.setImageDrawable(imageDrawable);
		// Intrinsic animation needs a drawable that can animate itself.
		mUseIntrinsicAnimation = useIntrinsicAnimation && imageDrawable instanceof AnimationDrawable;
		onLoadingDrawableSet(imageDrawable);
		reset();
		// Measured once up front, so the owner can hide it (negative padding) before the first layout.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	/** Height of the layout once measured; the pull distance that triggers a refresh. */
	public final int getContentSize() {
		return getMeasuredHeight();
	}

	public final void onPull(float scaleOfLayout) {
		if (!mUseIntrinsicAnimation) {
			onPullImpl(scaleOfLayout);
		}
	}

	public final void pullToRefresh() {
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		if (mUseIntrinsicAnimation) {
			((AnimationDrawable) mFootImage.getDrawable()).start();
		} else {
			refreshingImpl();
		}
	}

	/** Back to the idle look; the subclasses restore their own views. */
	public void reset() {
	}

	/** Hides the views while the list shows its own copy; the subclasses hide their own views. */
	public void hideAllViews() {
	}

	/** Undoes hideAllViews(); the subclasses show their own views. */
	public void showInvisibleViews() {
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
