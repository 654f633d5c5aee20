/*
 * Draws a thin white progress line that grows outward from the view's horizontal centre, over a
 * title-bar background. applyTo lays the bar over an existing view by wrapping that view and the
 * bar together in a new FrameLayout. setProgress clamps the fraction and schedules a redraw.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import au.com.ixtenex.R;

public class PProgressBar extends View {

	public PProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public PProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PProgressBar(Context context) {
		super(context);
		initViews();
	}

	Paint paint = new Paint();

	float currentPer = 0;

	private void initViews() {
		applyLayoutParams();
	}

	/**
	 * Precondition: targetView must already have a ViewGroup parent, or the cast and indexOfChild
	 * fail. The new FrameLayout takes the target's slot (same index and layout params). The bar is
	 * added after the target, so it is drawn on top of it.
	 */
	public void applyTo(View targetView) {
		applyLayoutParams();
		ViewGroup.LayoutParams params = targetView.getLayoutParams();
		ViewParent oldViewParent = targetView.getParent();
		FrameLayout frameLayout = new FrameLayout(getContext());
		ViewGroup oldViewParentGroup = (ViewGroup) oldViewParent;
		int index = oldViewParentGroup.indexOfChild(targetView);
		oldViewParentGroup.removeView(targetView);
		oldViewParentGroup.addView(frameLayout, index, params);
		frameLayout.addView(targetView);
		frameLayout.addView(this);
		oldViewParentGroup.invalidate();
	}

	/**
	 * Clamps input to 0..1. An unchanged value returns early with no redraw. postInvalidate lets
	 * this be called off the UI thread.
	 */
	public void setProgress(float currentPer) {
		if (currentPer == this.currentPer) {
			return;
		} else if (currentPer < 0) {
			this.currentPer = 0;
		} else if (currentPer > 1.0f) {
			this.currentPer = 1.0f;
		} else {
			this.currentPer = currentPer;
		}
		postInvalidate();
	}

	public void applyLayoutParams() {
		setBackgroundResource(R.drawable.c_titlebar_bg);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStrokeWidth(5f);
		paint.setColor(Color.WHITE);
		float w = getWidth();
		// For width 400 and progress 0.5: c = 200 and l = 100, so the line runs from x 100 to 300
		// at y 1.
		float c = w / 2;
		float l = w * currentPer / 2;
		canvas.drawLine(c - l, 1, c + l, 1, paint);
	}
}
