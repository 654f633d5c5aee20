/*
 * A TextView that can keep a marquee scrolling without real focus, change the marquee speed
 * through reflection, and turn HTML links into colored spans. Each link reports its href to a
 * listener instead of opening it. Auto-scroll works through isFocused together with the two focus
 * callbacks, which pass only gains of focus on to TextView.
 */
package com.seldatix.framework.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

public class SCTextView extends TextView {

    public SCTextView(Context context) {
        super(context);
    }

    public SCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * One-way switch: it is set by setSupportAutoScroll and never reset, so once it is on,
     * isFocused reports true for the life of the view.
     */
    private boolean supportAutoScroll = false;

    public void setSupportAutoScroll() {
        this.supportAutoScroll = true;
    }

    /**
     * Returns true always after setSupportAutoScroll(), else the real focus; the flag is never cleared. TextView scrolls
     * a marquee only while the view counts as focused, so this keeps it scrolling without real
     * focus.
     */
    @Override
    public boolean isFocused() {
        if (supportAutoScroll) {
            return true;
        } else {
            return super.isFocused();
        }
    }

    // 只在获得焦点时交给父类处理
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    /**
     * A loss of window focus is dropped here, so only gains of window focus reach TextView's own
     * handling, in the same way as onFocusChanged.
     */
    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

    /**
     * 设置textview的滚动速度
     *
     * @param textView    textView
     * @param factor      滚动速度</br>在factorWidth为true时,该因子作为scrollUnit的乘法因子,
     *                    在factorWidth为false时,该因子直接作为scrollUnit的值
     * @param factorWidth 是否将factor作为scrollUnit的乘法因子
     */
    public void setMarqueeSpeed(TextView textView, float factor, boolean factorWidth) {
        // Reads the private marquee object of the view passed in, which need not be this one. If
        // no marquee has been created yet, the field is null and nothing changes. Any reflection
        // failure is printed and ignored.
        try {
            Field field = TextView.class.getDeclaredField("mMarquee");
            field.setAccessible(true);
            Object object = field.get(textView);
            if (object != null) {
                field = object.getClass().getDeclaredField("mScrollUnit");
                field.setAccessible(true);
                // With factorWidth true, the new unit scales the current one: a unit of 1.5 and a
                // factor of 2 give 3.0. With false, a factor of 2 sets the unit to exactly 2.
                if (factorWidth) {
                    factor = factor * field.getFloat(object);
                }
                field.setFloat(object, factor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ILinkedTextClickedListener {
        void onClick(String dest);
    }

    public void addSpecialLinkEvent(String text, ILinkedTextClickedListener listener, int color, boolean showUnderLine) {
        setHtmlText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = getText();
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable spanText = (Spannable) getText();
            URLSpan[] urlArr = spanText.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(charSequence);
            // The copy starts with no spans, so every style from the HTML, such as bold, is
            // dropped. Only the link and color spans added below remain, and their positions are
            // read from spanText, which still holds the original spans.
            stylesBuilder.clearSpans();

            for (URLSpan url : urlArr) {
                LinkedTextListener myURLSpan = new LinkedTextListener(url.getURL());
                myURLSpan.listener = listener;
                myURLSpan.needShowUnderLine = showUnderLine;
                int start = spanText.getSpanStart(url);
                int endIndex = spanText.getSpanEnd(url);
                stylesBuilder.setSpan(myURLSpan, start, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stylesBuilder.setSpan(new ForegroundColorSpan(color), start, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(stylesBuilder);
        }
    }

    protected void setHtmlText(String text) {
        setText(Html.fromHtml(text));
    }

    /**
     * Stands in for each URLSpan so that a click hands the href to the listener instead of opening
     * it; a null listener makes the link inert. Drawing uses the paint's link color and underlines
     * the link only when needShowUnderLine is true.
     */
    protected static class LinkedTextListener extends URLSpan {

        public boolean needShowUnderLine = true;
        public ILinkedTextClickedListener listener = null;

        public LinkedTextListener(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(paint.linkColor);
            paint.setUnderlineText(needShowUnderLine);
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(getURL());
            }
        }
    }
}
