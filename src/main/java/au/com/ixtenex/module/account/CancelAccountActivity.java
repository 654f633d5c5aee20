/*
 * Lets the user delete their account. The button opens a password dialog, and confirming it sends
 * the password as CMD_2_2_7. When the server reports logic success, the dialog is closed and a
 * success notice is shown, whose confirm leads to reLogin. The button is injected by the framework
 * and gets its label in installViews and its click handler in registerEvents.
 */
package au.com.ixtenex.module.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_7;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2_7;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.view.AccountConfirmPasswordView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

/**
 * 
 * 取消账号界面
 * <p>
 * 支持輸入密码  确认  取消
 */
public class CancelAccountActivity extends AbsBaseActivity {

    /**
     * Injected by the framework from common_btn; installViews relabels it and registerEvents gives
     * it its click handler.
     */
    @InjectView(id = R.id.common_btn)
    private Button deleteBtn;
    private AccountConfirmPasswordView mPasswordView;

    @Override
    public void installViews() {
        super.installViews();
        deleteBtn.setText(getString(R.string.want_to_delete_my_account));
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmPasswordDialog();
            }
        });
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(getString(R.string.delete_my_account));
    }
    
    /**
     * 确认密码对话框
     */
    void showConfirmPasswordDialog() {
        // A new password view is created on each tap, and the field keeps the latest one so the
        // task can close it.
        mPasswordView = new AccountConfirmPasswordView(this);
        mPasswordView.setConfirmClicklistener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The password is sent exactly as entered; there is no local check here.
                String password = mPasswordView.getPassword();
                doAccountDelete(password);
            }
        });
        mPasswordView.show();
    }
    
    /**
     * 执行CMD_2_2_7 账号删除命令
     */
    void doAccountDelete(String password) {
        OutPacketEntity2_2_7 outPacketEntity = new OutPacketEntity2_2_7(password);
        CommonCMDTask<InPacketEntity2_2_7> mTask = new CommonCMDTask<InPacketEntity2_2_7>(this,
                CMDType.CMD_2_2_7) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_7> inPacketCommonEntity) {
                // Runs CommonCMDTask's default success handling before the dialog is closed.
                super.onLogicSuccess(inPacketCommonEntity);
                if (null != mPasswordView) {
                    mPasswordView.dismiss();
                }
                deleteAccountSuccess();
            }
        };
        mTask.execute(outPacketEntity);
    }

    void deleteAccountSuccess() {
        // The account is gone and its session with it: confirming clears the session and opens
        // the login screen.
        CommonDialog dia = DialogUtils.createCommonDialog(mContext, getString(R.string.ppost_name),
                getString(R.string.cancelled_account_successfully), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reLogin();
                    }
                });
        dia.setConfirmButton(getString(R.string.ok));
        // Taps outside do not close the notice, so the only way forward is its confirm button.
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }
    
}
