// Stands in for daimajia AndroidSwipeLayout (com.daimajia.swipe) SwipeLayout: a FrameLayout whose last
// child (the surface) slides left to reveal its first child (the bottom view, laid out at the right edge).
// A horizontal drag opens or closes it; a tap inside an AdapterView is passed on as an item click.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final int mTouchSlop;
    private final GestureDetector mGestureDetector;
    private boolean mSwipeEnabled = true;
    private boolean mOpen = false;
    private boolean mDragging = false;
    private float mDownX, mDownY, mStartOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performAdapterViewItemClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performAdapterViewItemLongClick();
            }
        });
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void removeSwipeListener(SwipeListener l) {
        mSwipeListeners.remove(l);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public Status getOpenStatus() {
        if (mDragging) {
            return Status.Middle;
        }
        return mOpen ? Status.Open : Status.Close;
    }

    public void open() {
        open(true, true);
    }

    public void open(boolean smooth, boolean notify) {
        setOpen(true, notify);
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth, boolean notify) {
        setOpen(false, notify);
    }

    private void setOpen(boolean open, boolean notify) {
        boolean changed = open != mOpen;
        mOpen = open;
        applyOffset();
        if (notify && changed) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                if (open) {
                    l.onOpen(this);
                } else {
                    l.onClose(this);
                }
            }
        }
    }

    private boolean canSwipe() {
        return mSwipeEnabled && getChildCount() >= 2;
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    /** How far the surface moves: the width of the bottom view. */
    private int getDragDistance() {
        return getChildCount() >= 2 ? getChildAt(0).getWidth() : 0;
    }

    private float getOffset() {
        return getChildCount() >= 2 ? -getSurfaceView().getTranslationX() : 0;
    }

    private void applyOffset() {
        if (getChildCount() >= 2) {
            getSurfaceView().setTranslationX(mOpen ? -getDragDistance() : 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() >= 2) {
            View bottomView = getChildAt(0);
            int width = right - left;
            bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width, bottomView.getBottom());
            if (!mDragging) {
                applyOffset();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = getOffset();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onTouchEvent(ev);
        }
        if (!mDragging) {
            mGestureDetector.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = getOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                if (mDragging) {
                    float offset = Math.max(0, Math.min(getDragDistance(), mStartOffset - (ev.getX() - mDownX)));
                    getSurfaceView().setTranslationX(-offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    setOpen(getOffset() > getDragDistance() / 2f, true);
                }
                break;
        }
        return true;
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /** This layout consumes the touches of its row, so it performs the row's item click itself. */
    private void performAdapterViewItemClick() {
        ViewParent t = getParent();
        if (t instanceof AdapterView) {
            AdapterView<?> view = (AdapterView<?>) t;
            int p = view.getPositionForView(this);
            if (p != AdapterView.INVALID_POSITION) {
                view.performItemClick(this, p, view.getItemIdAtPosition(p));
            }
        }
    }

    private void performAdapterViewItemLongClick() {
        ViewParent t = getParent();
        if (t instanceof AdapterView) {
            AdapterView<?> view = (AdapterView<?>) t;
            int p = view.getPositionForView(this);
            if (p != AdapterView.INVALID_POSITION && view.getOnItemLongClickListener() != null) {
                view.getOnItemLongClickListener().onItemLongClick(view, this, p, view.getItemIdAtPosition(p));
            }
        }
    }
}
