/*
 * Adapts a TextView to IValidation: its text is the content to validate, and its hint is where
 * errors are shown. The constructor caches the original hint and hint color. onErrorHint swaps in
 * the message and color and clears focus; gaining focus again restores the cached hint. Focus
 * changes also show or hide the keyboard.
 */
package au.com.ixtenex.util;

import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.view.listener.IValidation;

import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class WrapValidateTextView implements IValidation {
    private TextView tv;
    private CharSequence originalHint;
    private int originalHintColor;

    public WrapValidateTextView(TextView tv) {
        this.tv = tv;
        // Must run before any error is shown, so the cache holds the real hint rather than an
        // error message.
        updateHintCahe();
        setOnFocusChangeListener();
    }

    /**
     * 初始化时，更新 Hint 值。
     */
    private void updateHintCahe() {
        if (tv != null) {
            originalHint = tv.getHint();
            originalHintColor = tv.getCurrentHintTextColor();
        }
    }

    /**
     * 更改 tv 状态。
     */
    private void setOnFocusChangeListener(){
        tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    //获得焦点
                    tv.setHint(originalHint);
                    tv.setHintTextColor(originalHintColor);
                    SCKeyboardUtil.showKeyboard(v.getContext(),v);
                } else {
                    //失去焦点
                    SCKeyboardUtil.hideKeyboard(v.getContext(), v);
                }
            }
        });
    }

    @Override
    public String getValidationContent() {
        return tv.getText().toString();
    }

    @Override
    public String getHintValue() {
        // Returns the current hint, which is the error text after onErrorHint until the view
        // regains focus.
        return tv.getHint().toString();
    }

    /**
     * 有效值：系统原始 Hint 值。
     * 错误值：变化成错误提示信息，Hint 文字颜色使用传入的颜色资源。
     * @param errorMsg 错误提示信息
     * @param color 颜色资源 id
     */
    @Override
    public void onErrorHint(String errorMsg, int color) {
        this.tv.setHint(errorMsg);
        // color is a resource id that is resolved through the view's context, not a color value.
        this.tv.setHintTextColor(tv.getContext().getResources().getColor(color));
        // Clearing focus keeps the error hint visible; it is only replaced when the view gains
        // focus again.
        this.tv.clearFocus();
    }
}
