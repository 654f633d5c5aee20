/*
 * Wraps an EditText, or a ClearEditTextView's inner input, as a field with a fixed unit suffix.
 * For a ClearEditTextView, the suffix is passed to it as its unit and its clear button is hidden.
 * Both kinds get a focus listener that shows or hides the keyboard, plus a text watcher that only
 * logs. getText removes the suffix when the text ends with it.
 */
package au.com.ixtenex.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import au.com.ixtenex.view.ClearEditTextView;

import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

/**
 * 后缀文本：后缀文本固定显示包装，后部自动添加String规定的后缀，显示时自动补充，返回包装值是自动去掉后缀。
 *
 * 支持edittext与ClearEditText。
 *
 */
public class WrapSuffixEditText {

    EditText et;
    ClearEditTextView cet;

    /**
     * Holds a single space followed by the trimmed suffix passed in, so "kg " becomes " kg".
     */
    String suffix;

    public WrapSuffixEditText(View v, String suffix){
        // suffix must be non-null, since trim is called on it before the view type is checked.
        this.suffix = " " + suffix.trim();
        if (v instanceof EditText) {
            et = (EditText)v;
            init();
        } else if (v instanceof ClearEditTextView){
            cet = (ClearEditTextView)v;
            et = cet.getInput();
            init();
        }
    }

    private void init(){
        wrapEditText();
    }

    public void wrapEditText(){

        // Only the ClearEditTextView form shows the suffix, as its unit; a plain EditText just
        // gets the listeners.
        if(cet != null){
            cet.setUnit(suffix);
            cet.setShowClearBtn(false);
        }

        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    //获得焦点
                    SCKeyboardUtil.showKeyboard(v.getContext(),v);

                } else {
                    //失去焦点
                    SCKeyboardUtil.hideKeyboard(v.getContext(), v);
                }
            }
        });

        // The watcher only logs and never changes the text.
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                L.d("log_et", "s=", s);
                L.d("log_et", "onTextChanged...", et.getText());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    public String getText() {
        // Matches the space-led suffix. For example, "12 kg" returns "12" and moves the cursor to
        // just before " kg". Text that does not end with the suffix is returned unchanged.
        if(et.getText().toString().endsWith(this.suffix)){
            et.setSelection(et.getText().length() - this.suffix.length());
            String subString = et.getText().toString().substring(0, et.getText().length() - this.suffix.length());
            L.d("log_et", "substring=", subString);
            return subString;
        }
        return et.getText().toString();
    }

    private String getSuffixByFormat(String value) {
        // Appends the suffix to value, so "5" becomes "5 kg".
        return String.format("%s" + this.suffix, value);
    }
}
