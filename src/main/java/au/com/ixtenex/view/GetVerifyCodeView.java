/*
 * Combines an icon input field with a get-code button whose click can start a 300-second
 * countdown. While it runs, the button is disabled and shows the remaining seconds, and a progress
 * bar fills from 0 to 300; any state other than a running tick restores the button's normal text
 * and background. Callers either turn on immediate start, so a click begins the countdown before
 * their own listener runs, or call startCountDown themselves; stopCountDown resets the button at
 * once.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import au.com.ixtenex.R;
import au.com.ixtenex.util.CountdownTimer;

import com.nostra13.universalimageloader.utils.L;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class GetVerifyCodeView extends SCBaseView {
    public GetVerifyCodeView(Context context) {
        super(context);
        initViews();
    }

    @InjectView(id = R.id.iconEditTextView)
    public IconEditTextView inputView;

    @InjectView(id = R.id.btn_get_verify_code)
    private Button mGetCodeButton;

    @InjectView(id = R.id.progressBar)
    private ProgressBar progressBar;

    private OnClickListener mBtnOnClickListener;

    /**
     * Off by default, so a click only forwards to the caller's listener until
     * setNeedImmediatelyStartCountdownOnClick turns it on.
     */
    private boolean mNeedImmediatelyStartCountdownOnClick = false;

    private CountdownTimer mCountdownTimer;

    /**
     * Reads the XML attributes and pushes them into the inner input field; the Context-only
     * constructor skips this and keeps the layout's defaults.
     */
    public GetVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GetVerifyCodeView);
        Drawable iconDrawable = typedArray.getDrawable(R.styleable.GetVerifyCodeView_iconSrc);
        if (iconDrawable != null) {
            inputView.setIconImageDrawable(iconDrawable);
        }
        inputView.setInputType(typedArray.getInt(R.styleable.GetVerifyCodeView_android_inputType, InputType.TYPE_CLASS_TEXT));
        if (typedArray.getBoolean(R.styleable.GetVerifyCodeView_android_password, false)) {
            inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        inputView.setText(typedArray.getString(R.styleable.GetVerifyCodeView_android_text));
        inputView.setHint(typedArray.getString(R.styleable.GetVerifyCodeView_android_hint));
        inputView.setTextColor(typedArray.getColor(R.styleable.GetVerifyCodeView_android_textColor, Color.BLACK));
        // An absent textSize reads as 0 and leaves the field's size alone; a set value is already
        // in pixels, hence COMPLEX_UNIT_PX.
        int textSize = typedArray.getDimensionPixelOffset(R.styleable.GetVerifyCodeView_android_textSize, 0);
        if (textSize > 0) {
            inputView.getClearEditTextView().getInput().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        typedArray.recycle();
        initViews();

    }

    private void initViews() {
        mGetCodeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The countdown is started before the caller's listener, and that listener is
                // called whether or not the countdown ran.
                if (mNeedImmediatelyStartCountdownOnClick) {
                    L.d("fcy", "进入倒计时。。。");
                    initCountdownTimer();
                    mCountdownTimer.start();
                }
                if (mBtnOnClickListener != null) {
                    mBtnOnClickListener.onClick(v);
                }
            }
        });
    }

    public boolean isNeedImmediatelyStartCountdownOnClick() {
        return mNeedImmediatelyStartCountdownOnClick;
    }

    public void setNeedImmediatelyStartCountdownOnClick(boolean needImmediatelyStartCountdownOnClick) {
        this.mNeedImmediatelyStartCountdownOnClick = needImmediatelyStartCountdownOnClick;
    }

    /**
     * The timer and the progress bar maximum are created once, on first use, with the same 300
     * seconds; the change listener is set again on every call.
     */
    private void initCountdownTimer() {
        if (mCountdownTimer == null) {
            mCountdownTimer = new CountdownTimer();
            mCountdownTimer.setStartSecond(300);
            progressBar.setMax(300);
        }
        mCountdownTimer.setOnChangeListener(new CountdownTimer.OnChangeListener() {

            @Override
            public void onChange(int second, int state) {
                // COUNT_DOWN_START is a running tick: the button is disabled and shows the
                // remaining seconds. Every other state restores the normal button.
                if (state == CountdownTimer.COUNT_DOWN_START) {
                    mGetCodeButton.setEnabled(false);
                    mGetCodeButton.setBackgroundResource(R.color.transparent);
                    String strTime = getResources().getString(R.string.format_second, second);
                    // Progress counts elapsed seconds: with 300 total and 120 remaining, the bar
                    // shows 180 of 300.
                    progressBar.setProgress(300 - second);
                    mGetCodeButton.setText(strTime);
                } else if (state == CountdownTimer.COUNT_DOWN_END) {
                    setBtnNormalState();
                } else {
                    setBtnNormalState();
                }

            }
        });
    }

    public void startCountDown() {
        initCountdownTimer();
        mCountdownTimer.start();
    }

    /**
     * Stops the timer only if one was created, but resets the button to its normal state either
     * way.
     */
    public void stopCountDown() {
        if (mCountdownTimer != null) {
            mCountdownTimer.stop();
        }
        setBtnNormalState();
    }

    public void setBtnOnClickListener(OnClickListener btnOnClickListener) {
        this.mBtnOnClickListener = btnOnClickListener;
    }

    /**
     * Each running countdown tick disables the button again, so enabling it here does not end a
     * countdown.
     */
    public void setBtnEnabled(boolean enable) {
        mGetCodeButton.setEnabled(enable);
    }

    /**
     * Used both when the countdown ends and on stop; restores the enabled flag, the default label
     * and the button background that each tick replaced with transparent.
     */
    private void setBtnNormalState() {
        mGetCodeButton.setEnabled(true);
        mGetCodeButton.setText(getResources().getString(R.string.get_verify_code));
        mGetCodeButton.setBackgroundResource(R.drawable.background_button_rect);
    }

    public String getText() {
        return inputView.getText();
    }

    public void setText(CharSequence text) {
        inputView.setText(text);
    }
}
