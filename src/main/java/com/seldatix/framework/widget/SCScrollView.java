/*
 * ScrollView whose gesture listener latches canVerticalScroll to false once a scroll step moves
 * more sideways than up or down. onInterceptTouchEvent steals the touch only while that flag is
 * true and ScrollView itself would intercept. ACTION_UP resets the flag for the next gesture.
 */
package com.seldatix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 仅在纵向滑动时拦截触摸事件，避免与横向滑动冲突。
 */
public class SCScrollView extends ScrollView {

    private boolean canVerticalScroll;
    private final GestureDetector.SimpleOnGestureListener scrollDetector = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The check runs only while the flag is true, so one horizontal step, say distanceX 10
            // and distanceY 4, blocks interception until the finger lifts.
            if(canVerticalScroll){
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canVerticalScroll = true;
                } else {
                    canVerticalScroll = false;
                }
            }
            return canVerticalScroll;
        }
    };
    private final GestureDetector gestureDetector = new GestureDetector(scrollDetector);

    /**
     * Only the XML-inflation constructor exists, so this view is created from layouts.
     */
    public SCScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        canVerticalScroll = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                canVerticalScroll = true;
                break;
        }
        // Intercepts only when ScrollView would and the move is vertical. Both are evaluated on
        // every event, so the detector sees the whole gesture.
        final boolean superIntercept = super.onInterceptTouchEvent(ev);
        // On ACTION_DOWN the detector returns onDown's default false, so a down is never
        // intercepted.
        final boolean vertical = gestureDetector.onTouchEvent(ev);
        return superIntercept && vertical;
    }

}
