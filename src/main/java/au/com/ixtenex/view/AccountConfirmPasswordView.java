/*
 * Presents a password prompt inside an action-sheet dialog that the view builds for itself. Each
 * constructor calls initViews, which sets the withdraw-mode texts, wires the content, confirm and
 * close taps, and creates the dialog that show and dismiss then drive. A confirm tap hides the
 * keyboard, blocks the button for 1500 ms, and calls the caller's confirm listener only when the
 * password input passes validation. The caller then reads the entered text through getPassword.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class AccountConfirmPasswordView extends SCBaseView {

    private Dialog actionSheet;
    @InjectView(id = R.id.confirm_password_title_tv)
    private TextView titleTv;
    @InjectView(id = R.id.password_etv)
    private IconEditTextView mPasswordView;
    @InjectView(id = R.id.password_close_btn)
    private Button closeBtn;
    @InjectView(id = R.id.password_confirm_btn)
    private Button confirmBtn;
    @InjectView(id = R.id.confirm_content_layout)
    private LinearLayout contentLayout;
    private OnClickListener mCloselistener;
    private OnClickListener mConfirmClicklistener;
    /**
     * When true, initViews swaps in the account-password title and the submit label and makes the
     * dialog non-cancelable; the one-argument constructor leaves it false.
     */
    private boolean isWithdrawRequst;

    public AccountConfirmPasswordView(Context context) {

        super(context);
        initViews();

    }

    public AccountConfirmPasswordView(Context context, boolean isWithdrawRequst) {
        super(context);
        // Must be assigned before initViews, because initViews reads it once to set the texts and
        // the dialog's cancel rules.
        this.isWithdrawRequst = isWithdrawRequst;
        initViews();
    }

    public void setConfirmClicklistener(OnClickListener listener) {

        mConfirmClicklistener = listener;
    }

    public void setCloseClicklistener(OnClickListener listener) {

        mCloselistener = listener;
    }

    void initViews() {
        if (isWithdrawRequst) {
            titleTv.setText(mContext.getString(R.string.enter_account_password));
            confirmBtn.setText(mContext.getString(R.string.submit));
        }
        // Tapping the content area hides the soft keyboard without closing the dialog.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, mPasswordView.inputView.getInput());
            }
        });

        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, mPasswordView.inputView.getInput());
                confirmClick(v);
            }
        });

        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller's close listener runs before the keyboard is hidden and the dialog
                // dismissed; a null listener is skipped.
                if (mCloselistener != null) {
                    mCloselistener.onClick(v);
                }
                SCKeyboardUtil.hideKeyboard(mContext, mPasswordView.inputView.getInput());
                dismiss();
            }
        });

        actionSheet = DialogUtils.newActionSheet(mContext, this);
        // In withdraw mode neither an outside touch nor the back key cancels the sheet, so it
        // closes only through the close button or a dismiss call.
        actionSheet.setCanceledOnTouchOutside(!isWithdrawRequst);
        actionSheet.setCancelable(!isWithdrawRequst);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    void confirmClick(final View v) {


        // The button stays unclickable for 1500 ms whether or not validation passes, so quick
        // repeated taps cannot reach the listener twice in that window.
        confirmBtn.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                confirmBtn.setClickable(true);

            }
        }, 1500);
        // The confirm listener is reached only when validateNotBank accepts the password input and
        // a listener has been set.
        if (ValidateFactory.validateNotBank(mPasswordView.inputView)) {
            if (mConfirmClicklistener != null) {
                mConfirmClicklistener.onClick(v);
            }
        }


    }

    public String getPassword() {

        return mPasswordView.getText();
    }

    public void show() {
        actionSheet.show();
    }

    public void dismiss() {

        actionSheet.dismiss();
    }
}
