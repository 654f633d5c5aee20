/*
 * Shows a passcode entry panel inside an action-sheet dialog and keeps the code typed so far. The
 * constructor stores the source flag and allowClose before it calls initViews and
 * initClickListener, because both of those read the two fields. Each edit in the code view copies
 * its content into passwordSure, which getPasswordText returns. Callers attach confirm and close
 * handlers and call show, then use showIncorrectPasscode and initDefaultViews to report a rejected
 * code and reset the panel.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.verificationCodeView.VerificationCodeView;
import au.com.ixtenex.util.verificationCodeView.WiseEditText;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PickupPasswordView extends SCBaseView {

    /**
     * These are the source values for isFromFlag. Only packetLossFlag changes behaviour here, so
     * any other value, pickUpCodeFlag included, gets a visible close button with a default dismiss
     * handler.
     */
    public @interface PickupPasswordFlag {
        public static final int pickUpCodeFlag = 0X2;
        public static final int packetLossFlag = 0X1;
    }

    private int isFromFlag;
    private boolean allowClose;

    private Dialog actionSheet;

    @InjectView(id = R.id.pickUpPasswordTitle)
    private TextView pickUpPasswordTitle;
    @InjectView(id = R.id.pickUpPasswordCancelView)
    private ImageView pickUpPasswordCancelView;
    @InjectView(id = R.id.pickUpPasswordDesc)
    private TextView pickUpPasswordDesc;
    @InjectView(id = R.id.pickUpPasswordConfirmBtn)
    private Button pickUpPasswordConfirmBtn;
    @InjectView(id = R.id.pickUpPasswordContentLayout)
    private LinearLayout contentLayout;
    @InjectView(id = R.id.view_password_sure)
    private VerificationCodeView view_password_sure;
    @InjectView(id = R.id.incorrectPasscodeTv)
    private TextView incorrectPasscodeTv;
    @InjectView(id = R.id.pickUpPasswordCloseBtn)
    private Button pickUpPasswordCloseBtn;


    /**
     * Holds the last code read from the code view. It starts empty and goes back to empty in
     * initDefaultViews, so a panel nobody has typed into returns "" from getPasswordText.
     */
    private String passwordSure = "";

    public PickupPasswordView(Context context, @PickupPasswordFlag int isFromFlag, boolean allowClose) {
        super(context);

        this.isFromFlag = isFromFlag;
        this.allowClose = allowClose;

        initViews();
        initClickListener();

    }

    /**
     * The close button shows unless the panel came from packet loss and closing is not allowed.
     * For example, packetLossFlag with allowClose false gives GONE, while pickUpCodeFlag gives
     * VISIBLE either way.
     */
    void initViews() {

        if(isFromFlag != PickupPasswordFlag.packetLossFlag){
            pickUpPasswordCloseBtn.setVisibility(View.VISIBLE);
        }else {
            pickUpPasswordCloseBtn.setVisibility(allowClose ? View.VISIBLE : View.GONE);
        }

        // The dialog wraps this view, and allowClose also decides whether back presses and outside
        // taps may dismiss it. With false the dialog closes only through dismiss, which the cancel
        // view still calls.
        actionSheet = DialogUtils.newActionSheet(mContext,this);
        if(allowClose){
            actionSheet.setCanceledOnTouchOutside(true);
            actionSheet.setCancelable(true);
        }else {
            actionSheet.setCanceledOnTouchOutside(false);
            actionSheet.setCancelable(false);
        }
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    void initClickListener() {

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditData();
            }
        });
        pickUpPasswordCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditData();
                dismiss();
            }
        });

        // For packet loss no default close handler is set here, so a visible close button does
        // nothing until setCloseClickListener supplies one.
        if(isFromFlag != PickupPasswordFlag.packetLossFlag){
            pickUpPasswordCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearEditData();
                    dismiss();
                }
            });
        }

        // Each edit replaces passwordSure with the code view's whole current content rather than
        // appending to it, so after every edit the two match.
        if(view_password_sure != null){
            view_password_sure.setVerificationCodeListener(mContext,new VerificationCodeView.VerificationCodeListener() {
                @Override
                public void editListener(WiseEditText wiseEditText) {
                    passwordSure = view_password_sure.getContent();
                }
            });
        }
    }

    public void setPasswordDescText(String desc) {
        // Null or empty text is ignored, and the previous description stays on screen.
        if(!TextUtils.isEmpty(desc)) {
            // 如果字符串含有 HTML 标签，直接当作 HTML 来解析，否则当作纯文本来展示
            if (checkHtml(desc)) {
                pickUpPasswordDesc.setText(Html.fromHtml("" + desc));
            } else {
                pickUpPasswordDesc.setText("" + desc);
            }
        }
    }

    public void showIncorrectPasscode(boolean show) {
        if (show) {
            incorrectPasscodeTv.setVisibility(View.VISIBLE);
            // This shakes the message horizontally from -20 to +20 px over 100 ms. Two reverse
            // repeats give three passes, 300 ms in all.
            TranslateAnimation mAnimation = new TranslateAnimation(-20, 20, 0, 0);
            mAnimation.setDuration(100);
            mAnimation.setRepeatCount(2);
            mAnimation.setRepeatMode(Animation.REVERSE);
            incorrectPasscodeTv.startAnimation(mAnimation);
        } else {
            incorrectPasscodeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the error, empties the stored code and clears the input, ready for a fresh attempt.
     */
    public void initDefaultViews() {

        showIncorrectPasscode(false);
        passwordSure = "";
        clearEditData();
    }

    public void setPasswordTitleText(String title) {

        // An empty or null title falls back to the pickup_password_title string resource.
        if(!TextUtils.isEmpty(title)) {
            pickUpPasswordTitle.setText(""+title);
        }else {
            pickUpPasswordTitle.setText(getResources().getString(R.string.pickup_password_title));
        }
    }

    public String getPasswordText() {
        return passwordSure;
    }

    public void setConfirmClickListener(OnClickListener listener) {
        this.pickUpPasswordConfirmBtn.setOnClickListener(listener);
    }

    public void setCloseClickListener(OnClickListener listener) {
        this.pickUpPasswordCloseBtn.setOnClickListener(listener);
    }

    public boolean isShowing() {
        return this.actionSheet.isShowing();
    }

    public void show() {
        this.actionSheet.show();
    }

    public void dismiss() {
        this.actionSheet.dismiss();
    }

    public void clearEditData() {
        if(view_password_sure != null){
            view_password_sure.clear();
        }
    }

    public WiseEditText getEditText() {
        return view_password_sure.getEditText();
    }

    public void hideKeyboardData() {
        if(view_password_sure != null){
            view_password_sure.hideKeyboard();
        }
    }

    /**
     * Text counts as HTML if any '<' is followed later by '>'. For example, "Enter <b>code</b>"
     * matches and "5 < 6" does not, while "a < b > c" also matches.
     */
    private boolean checkHtml(String str) {
        String regExp = "<([^>]*)>";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

}
