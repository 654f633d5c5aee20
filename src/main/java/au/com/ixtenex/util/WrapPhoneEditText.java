/*
 * Wraps a plain EditText or a ClearEditTextView as a mobile-number field. On focus the cursor
 * moves to the end, and on focus loss the text is rewritten through Utils.formatMobile.
 * getOrigenMobile clears focus first, so a field that is still focused gets formatted before its
 * text is read with spaces removed.
 */
package au.com.ixtenex.util;

import android.view.View;
import android.widget.EditText;

import au.com.ixtenex.view.ClearEditTextView;

public class WrapPhoneEditText {
    EditText et;
    ClearEditTextView cet;

    /**
     * Only one of et or cet is set, depending on the view's type; any other view gets no listener.
     */
    public WrapPhoneEditText(View v){
        if (v instanceof EditText) {
            et = (EditText)v;
            wrapEditText();
        } else if (v instanceof ClearEditTextView){
            cet = (ClearEditTextView)v;
            wrapClearEditText();
        }
    }

    private void wrapEditText(){
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    //获得焦点
                    et.setSelection(et.getText().length());
                } else {
                    //失去焦点
                    String formatMobile = Utils.formatMobile(et.getText().toString());
                    et.setText(formatMobile);
                }
            }
        });
    }

    private void wrapClearEditText(){
        // Uses the ClearEditTextView's own focus hook and its getText and setText, not a listener
        // on its inner input.
        cet.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获得焦点
                    cet.getInput().setSelection(cet.getInput().getText().length());
                } else {
                    //失去焦点
                    String formatMobile = Utils.formatMobile(cet.getText());
                    cet.setText(formatMobile);
                }
            }
        });
    }

    public String getOrigenMobile(){
        // cet is checked first. If neither field was set, the result is an empty string.
        if(cet != null){
            cet.clearFocus();
            return ViewUtils.getOrigenMobile(cet.getText());
        }
        if(et != null){
            et.clearFocus();
            return ViewUtils.getOrigenMobile(et);
        }
        return "";
    }

}
