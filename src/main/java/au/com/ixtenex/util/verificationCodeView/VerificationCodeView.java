package au.com.ixtenex.util.verificationCodeView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

/**
 * Passcode entry shown as CODE_LENGTH boxes, one character each. The characters are typed into a
 * transparent WiseEditText laid over the boxes, so tapping anywhere on the boxes types into it;
 * every change is reported to the listener.
 */
public class VerificationCodeView extends FrameLayout {

    /**
     * Number of boxes, and the longest code that can be typed.
     */
    public static final int CODE_LENGTH = 4;

    private LinearLayout boxLayout;
    private TextView[] boxes = new TextView[CODE_LENGTH];
    private WiseEditText editText;
    private VerificationCodeListener listener;

    public interface VerificationCodeListener {
        void editListener(WiseEditText wiseEditText);
    }

    public VerificationCodeView(Context context) {
        super(context);
        init(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int size = Utils.dipToPixels(context, 48);
        int margin = Utils.dipToPixels(context, 6);
        boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        boxLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(getResources().getColor(R.color.default_text_color));
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(Utils.dipToPixels(context, 1), getResources().getColor(R.color.divider));
            border.setCornerRadius(Utils.dipToPixels(context, 4));
            box.setBackground(border);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            boxLayout.addView(box, lp);
            boxes[i] = box;
        }
        addView(boxLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        editText = new WiseEditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode(s.toString());
                if (listener != null) {
                    listener.editListener(editText);
                }
            }
        });
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public void setVerificationCodeListener(Context context, VerificationCodeListener listener) {
        this.listener = listener;
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public WiseEditText getEditText() {
        return editText;
    }

    /**
     * Empties the code; the listener is told like for any edit.
     */
    public void clear() {
        editText.setText("");
    }

    public void hideKeyboard() {
        SCKeyboardUtil.hideKeyboard(getContext(), editText);
    }
}
