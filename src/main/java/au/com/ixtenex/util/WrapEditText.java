/*
 * Wraps an EditText, or the inner input of a ClearEditTextView, as a money field whose text is
 * kept starting with "$". The focus listener shows or hides the keyboard and reformats the text
 * through Utils.formatPMoney. While the field is focused, the text watcher puts the prefix back
 * and keeps the cursor at the end. getText returns the value without the prefix.
 */
package au.com.ixtenex.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import au.com.ixtenex.view.ClearEditTextView;

import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

/**
 * 金额输入框包装：内容以 "$" 开头，获得/失去焦点时格式化金额并显示/隐藏键盘。
 *
 */
public class WrapEditText {

    EditText et;
    ClearEditTextView cet;

    /**
     * Views of any other type leave et null, so no listeners are registered.
     */
    public WrapEditText(View v){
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

    /**
     * 为 edittext 设置焦点与文本变化监听，保持 "$" 前缀。
     */
    public void wrapEditText(){
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    //获得焦点
                    SCKeyboardUtil.showKeyboard(v.getContext(),v);
                    // Reformats only when the prefix is missing, so an already formatted value is
                    // kept when focus returns.
                    if(!et.getText().toString().startsWith("$")){
                        et.setText(Utils.formatPMoney(et.getText().toString()));
                    }
                } else {
                    //失去焦点
                    SCKeyboardUtil.hideKeyboard(v.getContext(), v);

                    // Text of zero or one character, such as a lone "$", is cleared before
                    // formatting.
                    if (et.getText().length() < 2){
                        et.setText("");
                    }
                    et.setText(Utils.formatPMoney(et.getText().toString()));

                }
                // Both branches end with the cursor at the end of the text.
                et.setSelection(et.getText().length());
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While unfocused, the watcher does not enforce the prefix, so text set by the
                // focus-loss handler is not replaced with "$".
                if(!et.isFocused()){
                    et.getText().setSpan("",0,et.getText().length(),0);
                    return;
                }
                // Any edit that removes the leading "$" replaces the whole text with just "$". For
                // example, deleting the "$" from "$12" leaves "$".
                if(!et.getText().toString().startsWith("$")){
                    et.setText("$");
                }
                et.setSelection(et.getText().length());
                L.d("log_et", "onTextChanged...", et.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {
                et.setSelection(et.getText().length());
            }
        });
    }


    public String getText() {
        // Strips one leading "$", so "$12.50" gives "12.50"; text without it is returned as is.
        if(et.getText().toString().startsWith("$")){
            et.setSelection(et.getText().length());
            String subString = et.getText().toString().substring(1);
            L.d("log_et", "substring=", subString);
            return subString;
        }
        return et.getText().toString();
    }
}
