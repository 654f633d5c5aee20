/*
 * A text view that colours chosen character ranges and makes them clickable. Callers pass the
 * ranges with setIndex and the text with setColorClickString, then call build, which wraps each
 * range in a MyClickText span. Tapping a span passes that range's type to the listener set with
 * setOnTextClickListenner. The setters only store values, so build must come last and must run
 * again after any change.
 */
package au.com.ixtenex.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 特殊的可点击的ColorClickTextview
 */

public class ColorClickTextView extends AppCompatTextView {
    /**
     * Given to each span by build; only the two-argument constructor sets it.
     */
    private Context context;

    private String colorClickString = "";
    /**
     * Each bean gives the start and end offsets of one clickable range and the type reported when
     * it is tapped.
     */
    private List<ColorClickTypeBean> colorClickTypeBeanList = new ArrayList<>();


    public ColorClickTextView(Context context) {
        super(context);
    }

    public ColorClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ColorClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 传入索引
     */
    public ColorClickTextView setIndex(List<ColorClickTypeBean> colorClickTypeBeanList) {
        this.colorClickTypeBeanList = colorClickTypeBeanList;
        return this;
    }

    /**
     * 传入文本
     */
    public ColorClickTextView setColorClickString(String colorClickString) {
        this.colorClickString = colorClickString;
        return this;
    }

    /**
     * 执行
     */
    public ColorClickTextView build() {
        setPact(context);
        return this;
    }

    /**
     * 说明文案
     */
    private void setPact(Context context) {
        // An out-of-range offset makes setSpan throw; the catch logs it, and because setText comes
        // after the loop, the previous text stays on screen.
        try {
            SpannableString spannableString = new SpannableString(colorClickString);
            for (int i = 0; i < colorClickTypeBeanList.size(); ++i) {
                // The end offset is exclusive: start 0 and end 4 cover characters 0 to 3.
                spannableString.setSpan(
                        new MyClickText(context, colorClickTypeBeanList.get(i).type),
                        colorClickTypeBeanList.get(i).start, colorClickTypeBeanList.get(i).end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod routes touches on the text to the spans' onClick; without it,
            // taps on the ranges do nothing.
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明
            setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ColorClickTag", "ColorClickTextView：" + e.getMessage());
        }
    }

    /**
     * 点击事件处理
     */
    private OnTextClickListenner onTextClickListenner;

    public void setOnTextClickListenner(OnTextClickListenner onTextClickListenner) {
        this.onTextClickListenner = onTextClickListenner;
    }

    public interface OnTextClickListenner {
        void onTextClick(int i);
    }

    /**
     * 相应区间的颜色
     */
    class MyClickText extends ClickableSpan {
        private Context context;
        private int type;

        public MyClickText(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Span text is drawn in one fixed colour, and the default link underline is turned
            // off.
            ds.setColor(Color.parseColor("#00b4d9"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored when no listener is set.
            if (onTextClickListenner != null) {
                onTextClickListenner.onTextClick(type);
            }
        }
    }
}
