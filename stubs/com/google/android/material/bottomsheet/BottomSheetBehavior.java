// Stand-in for Material Components' com.google.android.material.bottomsheet.BottomSheetBehavior (the
// material AAR cannot be used: its POM declares AAR dependencies as jars and its resources need
// constraintlayout/cardview). It keeps the sheet's state and peek height, places the sheet by
// translating it down from its laid-out (expanded) position, and tells the callback of each change.
// State changes are immediate (no settling animation, no drag handling).
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    /** Behaviours of sheets whose parent is not a CoordinatorLayout. */
    private static final Map<View, BottomSheetBehavior<?>> DETACHED = new WeakHashMap<>();

    private int state = STATE_COLLAPSED;
    private int peekHeight;
    private BottomSheetCallback callback;
    private WeakReference<V> viewRef;

    public BottomSheetBehavior() {
    }

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    /** The behaviour of this sheet: the one in its CoordinatorLayout params, else one kept for the view. */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        BottomSheetBehavior<V> behavior = null;
        if (params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof BottomSheetBehavior) {
            behavior = (BottomSheetBehavior<V>) ((CoordinatorLayout.LayoutParams) params).getBehavior();
        } else if (DETACHED.containsKey(view)) {
            behavior = (BottomSheetBehavior<V>) DETACHED.get(view);
        } else {
            behavior = new BottomSheetBehavior<>();
            DETACHED.put(view, behavior);
        }
        behavior.attach(view);
        return behavior;
    }

    private void attach(V view) {
        if (viewRef != null && viewRef.get() == view) {
            return;
        }
        viewRef = new WeakReference<>(view);
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> place(v));
        place(view);
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
        V view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            place(view);
        }
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        V view = viewRef != null ? viewRef.get() : null;
        if (view == null) {
            return;
        }
        place(view);
        if (callback != null) {
            callback.onSlide(view, slideOffset(state));
            callback.onStateChanged(view, state);
        }
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    /** Expanded: where it was laid out; collapsed: only the peek height shows; hidden: fully below. */
    private void place(View view) {
        int height = view.getHeight();
        if (state == STATE_EXPANDED) {
            view.setTranslationY(0);
        } else if (state == STATE_HIDDEN) {
            view.setTranslationY(height);
        } else if (state == STATE_COLLAPSED) {
            view.setTranslationY(Math.max(0, height - peekHeight));
        }
    }

    /** 1 expanded, 0 collapsed, -1 hidden, as reported by the SDK. */
    private static float slideOffset(int state) {
        if (state == STATE_EXPANDED) {
            return 1f;
        }
        return state == STATE_HIDDEN ? -1f : 0f;
    }
}
