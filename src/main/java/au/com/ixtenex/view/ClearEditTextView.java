/*
 * A compound input row that lays out an optional title, an EditText, an optional unit label and a
 * one-tap clear button horizontally. The attribute constructor reads its styling from XML first
 * and only then calls initViews. initViews wires the clear button, a text watcher that forwards to
 * an outside TextChangeListener, and a focus listener. Focus changes drive most of the state: they
 * update the clear button, restore the cached hint after an error hint, and show or hide the soft
 * keyboard. As an IValidation it gives its text to a validator and shows errors by replacing the
 * hint.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.listener.IValidation;
import au.com.ixtenex.view.listener.TextChangeListener;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

/**
 * 自定义的编辑空间，用来快速的定制EditText控件 <br>
 * 支持属性说明 <br>
 * 支持 imeOptions 属性,
 * 为{@link EditText#setImeOptions(int)}的快捷预留接口
 * <p>
 * Tips: 请使用类似"android:imeOptions = "actionDone|flagNoExtractUi"
 * 属性值
 */
public class ClearEditTextView extends SCBaseView implements IValidation {

    /**
     * 是否具有清除功能 默认为true 标记是否需要启动清除功能
     */
    private boolean isToClear = true;

    /**
     * Lets callers suppress the clear button even when text, focus and enabled state would show
     * it; both updateClearBtnState and showRightStateBtn check it.
     */
    private boolean isShowClearBtn = true;

    /**
     * 附带显示文字名称,将会在输入框左侧显示
     */
    @InjectView(id = R.id.titleView)
    private TextView titleView;

    /**
     * 附带显示文字名称,将会在输入框右侧显示
     */
    @InjectView(id = R.id.unitView)
    private TextView unitView;

    /**
     * 输入框
     */
    @InjectView(id = R.id.input)
    private EditText input;

    /**
     * 一键清空按钮
     */
    @InjectView(id = R.id.clearBtn)
    private ImageButton clearBtn;

    /**
     * When false, edits stop updating the clear button, but the watcher still forwards every
     * callback to mTextChangeListener.
     */
    private boolean isTextWatcherClear = true;

    /**
     * 用于记录输入框的原始Hint
     */
    private CharSequence originalHint;

    /**
     * 用于记录输入框的原始Hint颜色
     */
    private int originalHintColor;

    private ScrollView mscrollView;

    /**
     * Whether losing focus hides the soft keyboard; set from the keyboardDismiss attribute or by
     * setkeyboardDimiss.
     */
    private boolean keyBoardDismiss = true;

    /**
     * 设置焦点改变事件的监听
     */
    private android.view.View.OnFocusChangeListener mOnEditFocusChangeListener;

    public ClearEditTextView(Context context) {
        super(context);
        initViews();
    }

    public ClearEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // clearBtn and input are used right after super(), so the base constructor must already
        // have bound the injected views.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ClearEditTextView);

        Drawable clearBtnDrawable = a.getDrawable(R.styleable.ClearEditTextView_clearBtnSrc);
        if (null != clearBtnDrawable) {
            clearBtn.setImageDrawable(clearBtnDrawable);
        }
        int clearBtnPadding = a.getDimensionPixelOffset(R.styleable.ClearEditTextView_clearBtnPadding, 0);
        int clearBtnHeight = a.getDimensionPixelOffset(R.styleable.ClearEditTextView_clearBtnHeight, 0);
        int clearBtnWidth = a.getDimensionPixelOffset(R.styleable.ClearEditTextView_clearBtnWidth, 0);
        // Size and padding apply only when both height and width are given; for example, a height
        // of 40px with a width of 0 leaves the button's layout and padding untouched.
        if (0 != clearBtnHeight && 0 != clearBtnWidth) {
            ViewGroup.LayoutParams p = clearBtn.getLayoutParams();
            p.height = clearBtnHeight;
            p.width = clearBtnWidth;
            clearBtn.setPadding(clearBtnPadding, 0, 0, 0);
            clearBtn.setLayoutParams(p);
        }

        // This must be read before initViews runs, because initViews uses it to decide whether to
        // attach the clear listener and the text watcher.
        isToClear = a.getBoolean(R.styleable.ClearEditTextView_isToClear, true);
        // 取得用户设置的最小高度,默认为 50dp
        int minHeight = a.getDimensionPixelOffset(R.styleable.ClearEditTextView_android_minHeight,
                Utils.dipToPixels(mContext, 50));
        setMinimumHeight(minHeight);

        // Without the attribute, the input falls back to plain text.
        int inputType = a.getInt(R.styleable.ClearEditTextView_android_inputType, InputType.TYPE_CLASS_TEXT);
        input.setInputType(inputType);

        // android:password only adds the masking transformation; the input type read above stays
        // as it is.
        boolean passwordMode = a.getBoolean(R.styleable.ClearEditTextView_android_password, false);
        if (passwordMode) {
            input.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }

        boolean dimiss = a.getBoolean(R.styleable.ClearEditTextView_keyboardDismiss, true);
        keyBoardDismiss = dimiss;

        String text = a.getString(R.styleable.ClearEditTextView_android_text);
        input.setText(text);

        String hint = a.getString(R.styleable.ClearEditTextView_android_hint);
        input.setHint(hint);

        int textColor = a.getColor(R.styleable.ClearEditTextView_android_textColor, Color.BLACK);
        input.setTextColor(textColor);

        // 读取输入框的字体大小
        int textSize = a.getDimensionPixelOffset(R.styleable.ClearEditTextView_android_textSize, 0);
        // getDimensionPixelOffset already returns pixels, so the size is set in PX to avoid
        // scaling it twice; a value of 0 means unset and keeps the layout's size.
        if (textSize > 0) {
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // 快捷预留接口 android:imeOptions = "actionUnspecified|noExtractUi"
        int imeOptions = a.getInt(R.styleable.ClearEditTextView_android_imeOptions, input.getImeOptions());
        // The default is the input's current options, so an absent attribute leaves them
        // unchanged.
        input.setImeOptions(imeOptions);

        // titleSize
        int titleSize = a.getInt(R.styleable.ClearEditTextView_titleSize, 0);
        // titleSize is read as a plain integer and applied in sp, so a value of 14 gives a 14sp
        // title; 0 keeps the layout's size.
        if (titleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }

        int gravity = a.getInt(R.styleable.ClearEditTextView_inputGravity, Gravity.CENTER_VERTICAL);
        input.setGravity(gravity);

        int titleColor = a.getColor(R.styleable.ClearEditTextView_titleColor, Color.BLACK);
        /** 显示在 输入框之前的标志 */
        titleView.setTextColor(titleColor);

        String title = a.getString(R.styleable.ClearEditTextView_inputTitle);
        /** 显示在 输入框之前的标志 */
        titleView.setText(title);

        // The title is hidden with GONE when no inputTitle is given, so it takes no space.
        if (TextUtils.isEmpty(titleView.getText())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        // The TypedArray is recycled before initViews, once every attribute has been read.
        a.recycle();
        initViews();
    }

    /**
     * 在初始化View的时候，添加特殊的功能
     */
    private void initViews() {
        // An empty unit hides the unit label until setUnit receives non-blank text.
        setUnit("");
        setOrientation(LinearLayout.HORIZONTAL);
        // Sets the starting visibility of the clear button from the current text, focus and
        // enabled state.
        updateClearBtnState();
        // With isToClear false, neither listener below is attached, so mTextChangeListener gets no
        // callbacks and focus changes use updateFocusIconState instead.
        if (isToClear) {

            clearBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Setting empty text fires the watcher, which hides the button again.
                    input.setText("");
                }
            });

            // 为编辑控件设置自定义的文本变化监听
            input.addTextChangedListener(new TextWatcher() {

                // This runs on every edit, including setText calls, so changes made in code also
                // reach mTextChangeListener.
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // 此处执行清除按钮显示或隐藏
                    if (isTextWatcherClear)
                        updateClearBtnState();
                    if (mTextChangeListener != null) {
                        mTextChangeListener.onTextChanged(s, start, before, count);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    if (mTextChangeListener != null) {
                        mTextChangeListener.beforeTextChanged(s, start, count, after);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mTextChangeListener != null) {
                        mTextChangeListener.afterTextChanged(s);
                    }
                }
            });
        }
        /**
         * 在初始化时为焦点改变事件设置监听
         */
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 首先更新清除按钮的状态
                if (isToClear) {
                    // The clear button is updated before the outside listener runs, so that
                    // listener sees the new button state.
                    updateClearBtnState();
                } else {
                    updateFocusIconState();
                }
                // 如果用户自己设置了监听，则使用用户设置的监听的实现
                if (mOnEditFocusChangeListener != null) {
                    mOnEditFocusChangeListener.onFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    // Gaining focus restores the cached hint and hint color, which undoes an error
                    // hint set by onErrorHint.
                    input.setHint(originalHint);
                    input.setHintTextColor(originalHintColor);
                    // The keyboard opens when clearing is enabled or the field already has
                    // non-blank text; with isToClear false and empty text it stays closed.
                    if (isToClear
                            || !Utils.isBlankStr(input.getText()
                            .toString())) {
                        SCKeyboardUtil.showKeyboard(v.getContext(), v);
                    }
                    if (mscrollView != null) {
                        mscrollView.scrollTo(0, getBottom() + 100);
                    }
                } else {
                    // The clearFocus call in onErrorHint also lands here, so an error can close
                    // the keyboard too.
                    if (keyBoardDismiss)
                        SCKeyboardUtil.hideKeyboard(v.getContext(), v);

                }
            }
        });
        // Caches the hint after the attribute constructor has set it, so focus can bring it back
        // later.
        updateHintCahe();
    }

    /**
     * Call this after any deliberate hint change; setHint does, while onErrorHint does not, so its
     * error hint stays temporary.
     */
    public void updateHintCahe() {
        originalHint = input.getHint();
        originalHintColor = input.getCurrentHintTextColor();
    }

    public void setOriginalHintColor() {
        input.setHintTextColor(originalHintColor);
    }

    /**
     * 一键清除按钮的状态更新方法<br>
     * 此方法的调用地方一般为需要改变清除状态，或需要走监听设置的地方
     */
    private void updateClearBtnState() {
        // The button is hidden if any check fails. For example, with text "ab", focused, enabled
        // and allowed, it shows; clearing the text or losing focus hides it.
        if (input.getText().length() == 0 || !input.hasFocus()
                || !input.isEnabled() || !isShowClearBtn) {
            clearBtn.setVisibility(View.GONE);
        } else {
            clearBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置输入框右侧清除按钮状态显示（不退出）
     */
    public void showRightStateBtn() {
        // Uses the same test as updateClearBtnState but without the focus check, so the button can
        // show on an unfocused field.
        if (input.getText().length() == 0 || !input.isEnabled()
                || !isShowClearBtn) {
            clearBtn.setVisibility(View.GONE);
        } else {
            clearBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置输入框右侧清除按钮状态不显示（不退出）
     */
    public void hideRightStateBtn() {
        clearBtn.setVisibility(View.GONE);
    }

    /**
     * Used when isToClear is false: the button follows focus alone, whatever the text.
     */
    private void updateFocusIconState() {
        if (input.hasFocus()) {
            clearBtn.setVisibility(View.VISIBLE);
        } else {
            clearBtn.setVisibility(View.GONE);
        }
    }

    public void setImeOptions(int imeOption) {
        input.setImeOptions(imeOption);
    }

    public void setkeyboardDimiss(boolean b) {
        keyBoardDismiss = b;
    }

    /**
     * 获取输入框
     */
    public EditText getInput() {
        return input;
    }

    /**
     * 获取清除按钮本身
     */
    public ImageButton getClearBtn() {
        return clearBtn;
    }

    /**
     * 设置清除按钮的，单击事件
     *
     * @param l 要设置的事件监听
     */
    public void setClearBtnClickListener(OnClickListener l) {
        // Replaces the default listener that empties the input, since a view holds only one click
        // listener.
        clearBtn.setOnClickListener(l);
    }

    /**
     * 获取输入框内的字符串内容
     */
    public String getText() {
        return input.getText().toString();
    }

    private TextChangeListener mTextChangeListener;

    public TextChangeListener getTextChangeListener() {
        return mTextChangeListener;
    }

    public void setTextChangeListener(TextChangeListener l) {
        this.mTextChangeListener = l;
    }

    public void setText(CharSequence text) {
        input.setText(text);
        // Moves the cursor to the end; for example, the text "abc" gives a selection of 3.
        input.setSelection(input.getText().length());
    }

    public void setText(int resId) {
        input.setText(resId);
        // The resolved resource string is read back from the input to find the end position.
        input.setSelection(input.getText().length());
    }

    public void setHint(CharSequence hint) {
        input.setHint(hint);
        updateHintCahe();
    }

    public void setTextSize(float size) {
        // TextView.setTextSize(float) uses sp, so this matches setInputSizeSp.
        input.setTextSize(size);
    }

    public void setInputSizeSp(float size) {
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(int color) {
        input.setTextColor(color);
    }

    public void setInputType(int type) {
        input.setInputType(type);
    }

    public void setTransformationMethod(TransformationMethod method) {
        input.setTransformationMethod(method);
    }

    public void setInputGravity(int gravity) {
        input.setGravity(gravity);
    }

    /**
     * 设置左侧附带文字的 text
     *
     * @param text 要设置的字符串内容
     */
    public void setTitle(CharSequence text) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
    }

    /**
     * 设置左侧附带文字的text
     *
     * @param textId 要设置的字符串资源id
     */
    public void setTitle(int textId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(textId);
    }

    /**
     * 设置左侧附带文字的 textColor
     *
     * @param color 要设置的颜色
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 设置右侧附带文字的 text
     *
     * @param text 要设置的字符串内容
     */
    public void setUnit(CharSequence text) {
        unitView.setText(text);
        // The label is hidden with GONE when StringUtils.isBlank is true for the stored text, so
        // an empty unit takes no space.
        if (StringUtils.isBlank(unitView.getText().toString())) {
            unitView.setVisibility(View.GONE);
        } else {
            unitView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置右侧附带文字的text
     *
     * @param textId 要设置的字符串资源id
     */
    public void setUnit(int textId) {
        unitView.setText(textId);
        if (StringUtils.isBlank(unitView.getText().toString())) {
            unitView.setVisibility(View.GONE);
        } else {
            unitView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 设置文本变化时是否更新右侧清除按钮状态
     */
    public void setIsTextWatcherClear(boolean b) {
        this.isTextWatcherClear = b;
    }

    public boolean isShowClearBtn() {
        return isShowClearBtn;
    }

    public void setTitleTextSize(int sp) {
        // Sets both the title and the input to the same sp size, not just the title.
        titleView.setTextSize(sp);

        input.setTextSize(sp);
    }

    public void setShowClearBtn(boolean b) {
        this.isShowClearBtn = b;
        // Applies the flag at once rather than waiting for the next edit or focus change.
        updateClearBtnState();

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the state to the input so it stops taking edits; updateClearBtnState also reads
        // the input's enabled state.
        input.setEnabled(enabled);
    }

    @Override
    public void onErrorHint(String hint, int textColor) {
        // Clearing focus first runs the focus listener, which may hide the keyboard; the error
        // hint set afterward then shows on the emptied field. textColor is a color resource id,
        // resolved through getResources().
        input.clearFocus();
        input.setText("");
        input.setHint(hint);
        input.setHintTextColor(getResources().getColor(textColor));
    }

    @Override
    public String getValidationContent() {
        // Validators receive the raw input text.
        return getText();
    }

    @Override
    public String getHintValue() {
        // Returns the current hint, which after onErrorHint is the error text rather than the
        // cached original.
        return input.getHint().toString();
    }

    public void onErrorHintNoClearFocus(String hint, int textColor) {
        // Works like onErrorHint but keeps the text and focus, so the error hint appears only
        // while the field is empty.
        input.setHint(hint);
        input.setHintTextColor(getResources().getColor(textColor));
    }

    public android.view.View.OnFocusChangeListener getOnEditFocusChangeListener() {
        return mOnEditFocusChangeListener;
    }

    public void setOnEditFocusChangeListener(
            android.view.View.OnFocusChangeListener onEditFocusChangeListener) {
        // Called from the internal focus listener after the clear button update and before the
        // hint and keyboard handling.
        this.mOnEditFocusChangeListener = onEditFocusChangeListener;
    }

    public void setInputClickListener(android.view.View.OnClickListener listener) {
        // Makes the input non-focusable so it behaves as a tap target. An input without focus also
        // keeps the clear button hidden.
        input.setFocusable(false);
        input.setOnClickListener(listener);
    }
}
