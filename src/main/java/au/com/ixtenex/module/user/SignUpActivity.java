/*
 * Runs the sign-up screen: it collects a phone number, verification code, password twice, email
 * and an optional invite code, validates them and sends command 1_2. On success it stores the
 * returned token and user info, registers for push and returns RESULT_OK. The verification code is
 * requested separately; its countdown starts only after the request succeeds and stops in
 * onDestroy. Error User_20003 opens a dialog offering password recovery or a different number, and
 * a recovery result finishes this screen. A WebView shows a local terms page whose script calls
 * back through the TermsAndPolicy object.
 */
package au.com.ixtenex.module.user;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.ErrorCode;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.InPacketEntity1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity1_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_2;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.firebasepush.FcmController;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.WrapPhoneEditText;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.GetVerifyCodeView;
import au.com.ixtenex.view.IconEditTextView;
import au.com.ixtenex.view.NaviBarView;

import com.nostra13.universalimageloader.utils.L;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.SCTokenUtil;

public class SignUpActivity extends AbsBaseActivity {
    /**
     * Request code for the ForgetPasswordActivity launch from the registered-number dialog;
     * onActivityResult matches on it.
     */
    private final int requestForgetPassword = 3312;
    /**
     * Local asset page loaded into the WebView; its script reaches this activity through the
     * termsAndPolicy interface.
     */
    private final String mUrl = "file:///android_asset/condition_tems.html";
    @InjectView(id = R.id.get_verify_code)
    private GetVerifyCodeView mPhoneNumberView;

    @InjectView(id = R.id.password)
    private IconEditTextView mPasswordView;

    @InjectView(id = R.id.check_password)
    private IconEditTextView mCheckPasswordView;

    @InjectView(id = R.id.verifyCodeView)
    private IconEditTextView mVerifyCodeView;

    @InjectView(id = R.id.signUpEmailView)
    private IconEditTextView emailView;

    @InjectView(id = R.id.inviteCodeETV)
    private IconEditTextView inviteCodeETV;

    /**
     * The click attribute names the private method executeSignUp, so renaming that method requires
     * changing this attribute too.
     */
    @InjectView(click = "executeSignUp", id = R.id.confirm)
    private Button signupButton;

    private WrapPhoneEditText mWrapPhoneEditText;

    /**
     * Runs in the base-class setup after the injected views exist. The phone wrapper is built on
     * the verify-code view's inner input, which executeSignUp and executeGetVerifyCode then read.
     */
    @Override
    public void installViews() {
        super.installViews();
        mWrapPhoneEditText = new WrapPhoneEditText(mPhoneNumberView.inputView.inputView);
        conditionWebView = (WebView) findViewById(R.id.condition_webview);
        WebSettings webSetting = conditionWebView.getSettings();
        webSetting.setSavePassword(true);
        webSetting.setSaveFormData(true);
        webSetting.setJavaScriptEnabled(true);
        //For auto fit screen
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(false);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        // Registered before loadUrl so the page's script can find termsAndPolicy once it loads.
        conditionWebView.addJavascriptInterface(new TermsAndPolicy(), "termsAndPolicy");
        //loading assets
        conditionWebView.loadUrl(mUrl);
    }

    /**
     * Checks stop at the first failure. The invite code is neither checked nor required, so it may
     * be empty. password2 is the one sent, and it matches password1 once the consistency check
     * passes.
     */
    private void executeSignUp(View view) {
        String phoneNumber = mWrapPhoneEditText.getOrigenMobile();
        String email = emailView.getText();
        String verifyCode = mVerifyCodeView.getText();
        String password1 = mPasswordView.getText();
        String password2 = mCheckPasswordView.getText();
        String inviteCode = inviteCodeETV.getText();

        if (!(validateNotBank()
                && ValidateFactory.validatePhoneNum(phoneNumber)
                && ValidateFactory.validateCode(verifyCode)
                && ValidateFactory.validatePassword(password1)
                && ValidateFactory.validatePassword(password2)
                && ValidateFactory.validatePasswordConsistent(password1, password2)
                && ValidateFactory.validateEmail(getContext(), email))) {
            return;
        }

        L.d(DEBUG_TAG, "phone=", phoneNumber, verifyCode);

        executeCMD_1_2(phoneNumber, email, password2, verifyCode, inviteCode);
    }

    /**
     * Covers every required field; the invite code is left out because it is optional.
     */
    private boolean validateNotBank() {
        return ValidateFactory.validateNotBank(
                mPhoneNumberView.inputView.inputView
                , mVerifyCodeView.inputView
                , mPasswordView.inputView
                , mCheckPasswordView.inputView
                , emailView.inputView);
    }

    @Override
    public void registerEvents() {
        mPhoneNumberView.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeGetVerifyCode();
            }
        });
    }

    /**
     * Only the phone number is checked. The countdown starts only on a successful request, so a
     * failed request can be retried at once.
     */
    private void executeGetVerifyCode() {
        String phone = mWrapPhoneEditText.getOrigenMobile();

        if (!ValidateFactory.validateNotBank(mPhoneNumberView.inputView.inputView) ||
                !ValidateFactory.validatePhoneNum(phone)) {
            return;
        }

        User.executeGetCodeCMD_1_1(mContext, phone, new Request.CallBack<InPacketEntity1_1>() {
            @Override
            public void onCallBack(boolean success, InPacketEntity1_1 responseData) {
                if (success) {
                    mPhoneNumberView.startCountDown();
                }
            }
        });
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.sign_up);
    }

    /**
     * On success the token is written both to shared preferences under userToken and to the static
     * SCTokenUtil.userToken, which later commands use. RESULT_OK lets LoginActivity find the user
     * logged in.
     */
    private void executeCMD_1_2(final String phoneNumber, final String email,
                                final String password,
                                final String verifyCode,
                                String referName) {

        L.d(DEBUG_TAG, "mobile=", phoneNumber, verifyCode);

        OutPacketEntity1_2 signUp = new OutPacketEntity1_2(phoneNumber, email, password, verifyCode,referName);

        new CommonCMDTask<InPacketEntity1_2>(this, CMDType.CMD_1_2) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_2> response) {

                InPacketEntity1_2 data = response.getResult();
                SharePrefUtils.get().setString("userToken", data.getToken());
                //Important set token for common usage
                SCTokenUtil.userToken = data.getToken();

                User.getInstance().setUserInfo(data);

                FcmController.getInstance().registerGcm(SignUpActivity.this);

                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }
        }.execute(new OutPacketBaseEntity[]{signUp});
    }

    /**
     * Converts the numeric code to an ErrorCode value. Only User_20003, a number already
     * registered, gets the dialog; every other code shows its description as a tip.
     */
    @Override
    protected void defaultErrorOperation(String error_type, String error_description, int errorCode) {
        switch (ErrorCode.getErrorCode(errorCode)) {
            case User_20003:
                phoneNumberRegistered();
                break;
            default:
                showTip(error_description);
                break;
        }
    }

    /**
     * Position 0 opens password recovery with the registered-number flag. Any other position
     * clears the phone field, focuses it and shows the keyboard. The dialog is dismissed after
     * either choice.
     */
    void phoneNumberRegistered() {
        String[] selects = {getString(R.string.forgot_password), getString(R.string.use_a_different_number)};
        final CommonVerticalDialogView dialog = new CommonVerticalDialogView(this,
                getString(R.string.mobile_phone_registered_title),
                getString(R.string.mobile_phone_registered_msg),
                selects);
        dialog.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                                               @Override
                                               public void onClick(int position) {
                                                   if (position == 0) {
                                                       Intent intent = new Intent(SignUpActivity.this, ForgetPasswordActivity.class);
                                                       intent.putExtra(ForgetPasswordActivity.ISSIGNUPNUMBERREGISTEREDKEY, true);
                                                       startActivityForResult(intent, requestForgetPassword);
                                                   } else {
                                                       mPhoneNumberView.setText("");
                                                       mPhoneNumberView.inputView.requestFocus();
                                                       SCKeyboardUtil.showKeyboard(mContext, mPhoneNumberView);
                                                   }
                                                   dialog.dismiss();
                                               }
                                           }
        );
        dialog.show();
    }


    /**
     * A missing success extra defaults to true, so any RESULT_OK from password recovery without it
     * also closes sign-up.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (reqCode) {
            case requestForgetPassword:
                boolean isSuccess = data.getBooleanExtra(ForgetPasswordActivity.ISSETPASSWORDSUCCESS, true);
                if (isSuccess) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the code countdown before the base teardown so it does not keep running after the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        mPhoneNumberView.stopCountDown();
        super.onDestroy();
    }

    private WebView conditionWebView;

    /**
     * Methods marked JavascriptInterface are callable from the page's script through the
     * termsAndPolicy name. WebView runs them on its own background thread, not the main thread.
     * SkipTerms opens the general terms URL, and SkipPolicy opens the privacy URL through the base
     * helper.
     */
    class TermsAndPolicy {
        @JavascriptInterface
        public void SkipTerms() {
            WebViewActivity.open(mContext, getString(R.string.general_terms), UrlConstant.GENERALTERMSURL, false);
        }
        @JavascriptInterface
        public void SkipPolicy() {
            jumpToWebViewWithType(UrlType.PrivacyUrl, false);
        }
    }

    /**
     * Narrows the return type to this activity; executeSignUp passes it to the email validator.
     */
    @Override
    public SignUpActivity getContext() {
        return this;
    }
}
