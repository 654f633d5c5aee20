/*
 * Handles touches on clickable spans so that a click fires only if the finger goes down and comes
 * up on the same span. On ACTION_DOWN it finds the span under the finger and selects its range,
 * which highlights it. Moving off that span cancels the press. Any other action passes the event
 * to LinkMovementMethod, which performs the click, but only while a span is still pressed, and
 * then clears the state.
 */
package au.com.ixtenex.util.htmlAHref.textView;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Tracks the pressed link span and only passes the touch on while it stays on that span
 */

public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * Holds the span from ACTION_DOWN until the finger leaves it or the gesture ends; null means
     * no link is pressed.
     */
    private ClickableSpan mPressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(widget, buffer, event);
            if (mPressedSpan != null) {
                Selection.setSelection(buffer,
                        buffer.getSpanStart(mPressedSpan),
                        buffer.getSpanEnd(mPressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ClickableSpan touchedSpan = getPressedSpan(widget, buffer, event);
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // Up, cancel and other actions land here; the base class receives the event only if
            // the press survived.
            if (mPressedSpan != null) {
                super.onTouchEvent(widget, buffer, event);
            }
            mPressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // The result is true only on DOWN or MOVE while a span stays pressed, because this branch
        // resets the field.
        return mPressedSpan != null;
    }

    private ClickableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {

        // Converts touch coordinates to layout coordinates. A touch at x=50 with 10 px left
        // padding and scrollX 0 maps to x=40.
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
        ClickableSpan touchedSpan = null;
        if (link.length > 0) {
            // When spans overlap at the offset, the first one returned wins.
            touchedSpan = link[0];
        }
        return touchedSpan;
    }

    /**
     * SpannableTextView reads this to decide whether its touch counts as handled.
     */
    public boolean isPressedSpan() {
        return mPressedSpan != null;
    }
}
