/*
 * Draws a thin white progress line, centered and growing outward, over a title-bar background. It
 * can be laid over another view by wrapping both in a FrameLayout. setProgress stores a clamped
 * fraction in currentPer, and onDraw reads it to size the line.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PProgressBar extends View {
    Paint paint = new Paint();
    float currentPer = 0;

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

    private void initViews() {
        applyLayoutParams();
    }


    /**
     * The target must already sit in a ViewGroup parent; the FrameLayout takes its index and
     * layout params.
     */
    public void applyTo(View target) {
        applyLayoutParams();
        // 获取目标视图的布局参数
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // 获取目标视图的父容器
        ViewGroup p = (ViewGroup) target.getParent();

        // 创建一个新的FrameLayout，用来包裹目标视图和进度条
        FrameLayout frameLayout = new FrameLayout(getContext());

        // 获取目标视图在父容器中的索引
        int index = p.indexOfChild(target);
        // 移除
        p.removeView(target);
        // 在原位置加入FrameLayout
        p.addView(frameLayout, index, lp);
        // 把目标视图和当前进度条加入FrameLayout
        frameLayout.addView(target);
        // Added after the target, so the bar draws on top of it.
        frameLayout.addView(this);
        // 刷新上一级
        p.invalidate();
    }


    /**
     * 百分比变化
     *
     * @param per 0~1
     */
    public void setProgress(float per) {
        if (per == currentPer)
            return;
        if (per < 0)
            per = 0;
        else if (per > 1)
            per = 1;
        currentPer = per;
        // postInvalidate lets progress be set from a non-UI thread.
        postInvalidate();
    }

    /**
     * 应用布局参数
     */
    public void applyLayoutParams() {
        setBackgroundResource(R.drawable.c_titlebar_bg);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        float width = getWidth();
        float mid = width / 2;
        // With width 200 and progress 0.5, mid is 100 and half is 50, so the line runs from x 50
        // to 150; progress 1 spans the full width.
        float half = width * currentPer / 2;

        canvas.drawLine(mid - half, 1, mid + half, 1, paint);
    }
}
