/*
 * Lets the user replace the account's mobile number in two steps: request an SMS code for the new
 * number, then submit the number and code together. Both actions read the number through one
 * WrapPhoneEditText, which installViews builds over the injected phone input, so the click
 * handlers rely on installViews having run. A successful update opens a dialog that can only be
 * left through its confirm button, which clears the login and sends the user to the login screen.
 * The countdown that starts after a code is sent is stopped in onDestroy.
 */
package au.com.ixtenex.module.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.InPacketEntity1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity1_9;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_9;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.WrapPhoneEditText;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.GetVerifyCodeView;
import au.com.ixtenex.view.IconEditTextView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

public class ChangeMobileNumberActivity extends AbsBaseActivity
{
    /**
     * Intent extra key read in frameworkInitBaseData; a missing extra gives false.
     */
    public static final String ISCHECkMOBILEKEY = "isCheckMobileKey";

    @InjectView(id = R.id.get_verify_code)
    private GetVerifyCodeView mPhoneNumberView;

    @InjectView(id = R.id.verify_code_view)
    private IconEditTextView mVerifyCodeView;

    @InjectView(id = R.id.submit_btn)
    private Button submitBtn;

    //是否需要验证手机号
    private boolean isCheckMobile;

    /**
     * Wraps the inner input of mPhoneNumberView, and both requests take the number from its
     * getOrigenMobile rather than from the field directly.
     */
    private WrapPhoneEditText mWrapPhoneEditText;

    @Override
    public void frameworkInitBaseData()
    {
        super.frameworkInitBaseData();
        isCheckMobile = getIntent().getBooleanExtra(ISCHECkMOBILEKEY, false);
    }

    @Override
    public void installViews()
    {
        super.installViews();
        mWrapPhoneEditText = new WrapPhoneEditText(mPhoneNumberView.inputView.inputView);
    }

    @Override
    public void registerEvents()
    {
        super.registerEvents();
        mPhoneNumberView.setBtnOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                executeGetVerifyCode();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                executeUpdateMobile();
            }
        });
    }

    /**
     * 执行获取验证码
     */
    private void executeGetVerifyCode()
    {
        final String origenMobile = mWrapPhoneEditText.getOrigenMobile();
        // Only the phone field is checked here because the code field is not needed yet; the
        // countdown starts only when the server reports success, so a failed send leaves the
        // button usable.
        if (ValidateFactory.validateNotBank(mPhoneNumberView.inputView.inputView)
                        && ValidateFactory.validatePhoneNum(origenMobile))
        {
            User.executeGetCodeCMD_1_1(mContext, origenMobile, new Request.CallBack<InPacketEntity1_1>()
            {
                @Override
                public void onCallBack(boolean success, InPacketEntity1_1 responseEntity)
                {
                    if (success)
                    {
                        mPhoneNumberView.startCountDown();
                    }
                }
            });
        }
    }

    /**
     * 执行更改手机号码
     */
    private void executeUpdateMobile()
    {
        final String origenMobile = mWrapPhoneEditText.getOrigenMobile();
        String verifyCode = mVerifyCodeView.getText();
        // validateNotBank covers both fields at once, and the && chain stops there if either is
        // blank, so the phone and code format checks run only on filled fields.
        if (validateNotBank() && ValidateFactory.validatePhoneNum(origenMobile)
                        && ValidateFactory.validateCode(verifyCode))
        {
            executeCMD_1_9(origenMobile, verifyCode);
        }
    }

    private boolean validateNotBank()
    {
        return ValidateFactory.validateNotBank(mPhoneNumberView.inputView.inputView, mVerifyCodeView.inputView);
    }

    private void executeCMD_1_9(String mobile, String smsCode)
    {
        // The request for command 1_9 carries the new mobile and the SMS code; only onLogicSuccess
        // is overridden, so any other outcome is left to CommonCMDTask.
        final OutPacketEntity1_9 requestEntity = new OutPacketEntity1_9();
        requestEntity.setMobile(mobile);
        requestEntity.setSmsCode(smsCode);
        new CommonCMDTask<InPacketEntity1_9>(this, CMDType.CMD_1_9)
        {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_9> result)
            {
                updateMobileSussess();
            }
        }.execute(requestEntity);
    }

    void updateMobileSussess()
    {

        //更新成功
        final CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.success),
                        getString(R.string.change_mobile_success_msg), null);
        // The dialog has a single confirm button, and touching outside it is disabled below, so
        // confirming is the only way on.
        commonDialog.setConfirmButton(getString(R.string.ok));
        commonDialog.setConfirmListener(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The session is cleared before LoginActivity opens and this screen finishes, so
                // the user must sign in again after the change.
                User.clearLogout();
                jumpTo(LoginActivity.class);
                finish();
            }
        });
        //将点击外部设置为false,防止点击外部隐藏弹窗
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    @Override
    public void frameworkInitTitleBar()
    {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.change_mobile_number);
    }

    @Override
    protected void onDestroy()
    {
        // Stops the countdown started by executeGetVerifyCode before the activity is torn down.
        mPhoneNumberView.stopCountDown();
        super.onDestroy();
    }
}
