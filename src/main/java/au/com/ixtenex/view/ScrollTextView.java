package au.com.ixtenex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line title that scrolls sideways (marquee) without needing focus. startScroll restarts
 * the scroll after the text changed.
 */
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context) {
        super(context);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    public void startScroll() {
        setSelected(false);
        setSelected(true);
    }

    /**
     * The marquee runs while the view is selected, so it does not depend on holding focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
