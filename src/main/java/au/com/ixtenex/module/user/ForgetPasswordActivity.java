/*
 * Resets an account password using a phone number and a verification code. The get-code button
 * validates the phone and sends command 1_1 through User, starting the countdown on success.
 * Confirm validates all four fields and sends command 1_4 with the phone, the confirm-password
 * text and the code. Intent extras choose the title (isChangePwd) and whether a success flag is
 * returned (ISSIGNUPNUMBERREGISTEREDKEY). onDestroy stops the countdown.
 */
package au.com.ixtenex.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.InPacketEntity1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity1_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_4;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.WrapPhoneEditText;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.GetVerifyCodeView;
import au.com.ixtenex.view.IconEditTextView;
import au.com.ixtenex.view.NaviBarView;

import com.nostra13.universalimageloader.utils.L;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

/**
 * 忘记密码
 *
 */
public class ForgetPasswordActivity extends AbsBaseActivity {

    /**
     * Result extra, set to true only when the screen was opened with ISSIGNUPNUMBERREGISTEREDKEY
     * true.
     */
    public static String ISSETPASSWORDSUCCESS="isSetPasswordSuccess";
    public static String ISSIGNUPNUMBERREGISTEREDKEY = "isSignUpNumberRegisterKey";
    @InjectView(id = R.id.check_password)
    private IconEditTextView mCheckPasswordView;

    @InjectView(id = R.id.confirm)
    private Button confirm;

    @InjectView(id = R.id.password)
    private IconEditTextView mPasswordView;

    @InjectView(id = R.id.get_verify_code)
    private GetVerifyCodeView mPhoneNumberView;

    @InjectView(id = R.id.verifyCodeView)
    private IconEditTextView mVerifyCodeView;

    /**
     * Wraps the phone input; getOrigenMobile gives the number sent in both commands.
     */
    private WrapPhoneEditText mWrapPhoneEditText;
    private boolean isChangePwd = false;
    private boolean isSignUpNumberRegistered = false;


    @Override
    public void installViews() {
        super.installViews();
        // The click handlers read this wrapper, so it must exist before any button press.
        mWrapPhoneEditText = new WrapPhoneEditText(mPhoneNumberView.inputView.inputView);
    }

    @Override
    public void registerEvents() {
        mPhoneNumberView.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeGetVerifyCode();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeForgetPassword();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void executeGetVerifyCode() {
        String phone = mWrapPhoneEditText.getOrigenMobile();
        // The input must be non-blank and then a valid phone number; if either check fails, no
        // command is sent.
        if (ValidateFactory.validateNotBank(mPhoneNumberView.inputView.inputView) && ValidateFactory.validatePhoneNum(phone)) {
            User.executeGetCodeCMD_1_1(mContext, phone, new Request.CallBack<InPacketEntity1_1>() {
                @Override
                public void onCallBack(boolean isSuccess, InPacketEntity1_1 inPacket) {
                    if (isSuccess) {
                        // The countdown starts only after the server accepts the request.
                        mPhoneNumberView.startCountDown();
                    }
                }
            });
        }
    }

    /**
     * 忘记密码
     */
    private void executeForgetPassword() {
        String phone = mWrapPhoneEditText.getOrigenMobile(),
                verifyCode = mVerifyCodeView.getText(),
                password = mPasswordView.getText(),
                checkPasswordStr = mCheckPasswordView.getText();
        // The && chain stops at the first failing check, in this order: blank fields, phone, code,
        // each password, and finally whether the two passwords match.
        if (validateNotBank() && ValidateFactory.validatePhoneNum(phone) && ValidateFactory.validateCode(verifyCode)
                && ValidateFactory.validatePassword(password) && ValidateFactory.validatePassword(checkPasswordStr)
                && ValidateFactory.validatePasswordConsistent(password, checkPasswordStr)) {
            L.d(DEBUG_TAG, "phone=" , phone);
            // checkPasswordStr is sent as the new password; the check above guarantees it equals
            // password.
            executeCMD_1_4(phone, checkPasswordStr, verifyCode);
        }
    }

    /**
     * 校验表单
     */
    private boolean validateNotBank() {
        return ValidateFactory.validateNotBank(mPhoneNumberView.inputView.inputView, mVerifyCodeView.inputView,
                mPasswordView.inputView, mCheckPasswordView.inputView);
    }

    /*
     * 执行 1_4 协议 ，重置密码
     */
    private void executeCMD_1_4(String mobile, String newPassword, String verifyCode) {
        // Arguments go in the order mobile, new password, verification code.
        OutPacketEntity1_4 outPacket = new OutPacketEntity1_4(mobile, newPassword, verifyCode);
        new CommonCMDTask<InPacketEntity1_4>(this, CMDType.CMD_1_4) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_4> entity) {
                showToast("Reset password successfully!");
                // Only the sign-up flow gets a result; otherwise the activity finishes without
                // setResult, so the caller sees Android's default RESULT_CANCELED.
                if (isSignUpNumberRegistered){
                    Intent intent = new Intent();
                    intent.putExtra(ISSETPASSWORDSUCCESS,true);
                    setResult(Activity.RESULT_OK,intent);
                }
                finish();
            }
        }.execute(outPacket);
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Only affects which title frameworkInitTitleBar shows.
            this.isChangePwd = bundle.getBoolean("isChangePwd", false);
        }
        isSignUpNumberRegistered = this.getIntent().getBooleanExtra(ISSIGNUPNUMBERREGISTEREDKEY,false);
    }
    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        if (this.isChangePwd) {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.change_password);
        } else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.forget_password);
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the verify-code countdown started by executeGetVerifyCode before the activity is
        // destroyed.
        mPhoneNumberView.stopCountDown();
        super.onDestroy();
    }
}
