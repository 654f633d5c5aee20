/*
 * Extends the AppCompat text view so that a tap on one of its compound drawables is reported to a
 * listener. Listeners sit in fields. On each ACTION_DOWN, onTouchEvent reads the drawables from
 * getCompoundDrawables() and compares the raw touch position with the view's edge and the
 * drawable's bounds before calling back.
 */
package au.com.ixtenex.util.textView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class XTextView extends AppCompatTextView {

    public XTextView(Context context) {
        super(context);
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // add listener
    private DrawableLeftListener mLeftListener;
    /**
     * Null until its setter is called; while it is null, onTouchEvent skips that side.
     */
    private DrawableRightListener mRightListener;

    // add drawable listener
    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    // listener interface definition
    public interface DrawableLeftListener {
        void onDrawableLeftClick(View view);
    }

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    // click
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN is examined; other actions, and downs that no branch consumes, go to
        // the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // The branches form a priority chain: only the first non-null listener in the order top,
          // bottom, left, right is consulted. With both left and right listeners set, the right
          // branch is never reached.
          if (mTopListener != null) {
                Drawable drawableTop = getCompoundDrawables()[DRAWABLE_TOP];

                if (drawableTop != null && event.getRawY() <= (getTop() + drawableTop.getBounds().height()) ) {
                    mTopListener.onDrawableTopClick(this);
                }
                return true;
            }
            else if (mBottomListener != null) {
                Drawable drawableBottom = getCompoundDrawables()[DRAWABLE_BOTTOM];

                if (drawableBottom != null && event.getRawY() >= (getBottom() - drawableBottom.getBounds().height()) ) {
                    mBottomListener.onDrawableBottomClick(this);
                }
                return true;
            }
            else if (mLeftListener != null) {
                Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];

                if (drawableLeft != null && event.getRawX() <= (getLeft() + drawableLeft.getBounds().width()) ) {
                    mLeftListener.onDrawableLeftClick(this);
                }
                return true;
            }
            else if (mRightListener != null) {
                Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];

                if (drawableRight != null && event.getRawX() >= (getRight() - drawableRight.getBounds().width())) {
                    mRightListener.onDrawableRightClick(this);
                    // Only a hit on the right drawable consumes the event here; otherwise the
                    // event falls through to the superclass.
                    return true;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    private DrawableTopListener mTopListener;
    private DrawableBottomListener mBottomListener;

    /**
     * Indices into the four-element array from getCompoundDrawables(), which Android orders left,
     * top, right, bottom.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    // listener interface definition
    public interface DrawableTopListener {
        void onDrawableTopClick(View view);
    }
    public interface DrawableBottomListener {
        void onDrawableBottomClick(View view);
    }

}
