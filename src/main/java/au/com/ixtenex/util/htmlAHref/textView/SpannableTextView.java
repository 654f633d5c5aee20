/*
 * A TextView that, once given a LinkTouchMovementMethod, reports a touch as consumed only while a
 * link span is pressed, so touches elsewhere can reach parent views.
 */
package au.com.ixtenex.util.htmlAHref.textView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView that reports a touch as handled only while a link span is pressed, once a movement method is set
 */
public class SpannableTextView extends TextView {

    private LinkTouchMovementMethod mLinkTouchMovementMethod;

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still runs first, so the movement method sees every event before its
        // state is read.
        boolean handled = super.onTouchEvent(event);
        if (mLinkTouchMovementMethod != null) {
            // The TextView's own result is replaced by whether a span is pressed in the instance
            // given here.
            return mLinkTouchMovementMethod.isPressedSpan();
        }
        return handled;
    }

    public void setLinkTouchMovementMethod(LinkTouchMovementMethod linkTouchMovementMethod) {
        // Until this is called, onTouchEvent returns the plain TextView result.
        this.mLinkTouchMovementMethod = linkTouchMovementMethod;
    }
}
