/*
 * EditText that shows its cursor only while focused and hides the soft keyboard when focus leaves,
 * through a focus listener installed by every constructor.
 */
package com.seldatix.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.framework.util.log.SCPrint;

public class SCEditText extends EditText {

    public SCEditText(Context context) {
        super(context);

        init();
    }

    public SCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SCEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }


    private void init() {

        // A View keeps a single OnFocusChangeListener, so a caller that sets its own replaces this
        // cursor and keyboard handling.
        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    // The hash code in the log tells instances apart when several fields change
                    // focus.
                    SCPrint.i(SCEditText.this, "SCEditText 获得焦点:" + SCEditText.this.hashCode());
                    setCursorVisible(true);
                } else {
                    SCPrint.i(SCEditText.this, "SCEditText 失去焦点" + SCEditText.this.hashCode());
                    setCursorVisible(false);
                    SCKeyboardUtil.hideKeyboard(getContext(), view);
                }
            }
        });
    }

    public String hidenContent;

    public void appendStr(CharSequence text) {
        append(text);

        // Moving the selection to length() after appending keeps the cursor behind the newly added
        // text.
        setSelection(length());
    }
}
