/*
 * Makes a ScrollView hide the soft keyboard when a touch is a tap rather than a drag. The touch's
 * Y position is recorded on down. On up, if vertical travel is 5 pixels or less, the keyboard is
 * hidden. Every event is still passed to the normal ScrollView handling, so scrolling behaves as
 * usual.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import au.com.ixtenex.util.L;

import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class FScrollView extends ScrollView {

    private static final String TAG = FScrollView.class.getSimpleName();

    /**
     * Rounded Y of the last down event, kept between events of one gesture.
     */
    private int startY;

    public FScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public FScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FScrollView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The check runs before the superclass handles the event and does not change its return
        // value.
        hideKeybroadIfNotMoved(ev);
        return super.onTouchEvent(ev);
    }

    private void hideKeybroadIfNotMoved(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // startY holds the rounded Y of the down event; movement is measured
            // vertically, along the scroll direction.
            startY = Math.round(ev.getY());
        }
        // Only vertical travel counts. Down at 100 and up at 104.6 gives delta 4, so the keyboard
        // hides; up at 106.2 gives 6, so it stays.
        int delta = (int) Math.abs(startY - ev.getY());
        boolean bMoved = delta > 5;
        L.d(TAG, startY, "-", ev.getY(), "=", delta);
        if (!bMoved) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                L.d(TAG, "ACTION_UP","hideKeyboard", "delta=", delta);
                SCKeyboardUtil.hideKeyboard(getContext(), this);
            }
        }
    }

    private void initViews() {

    }


}
