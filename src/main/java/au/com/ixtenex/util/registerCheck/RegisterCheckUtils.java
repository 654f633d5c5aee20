package au.com.ixtenex.util.registerCheck;

import android.app.Activity;
import android.content.DialogInterface;

import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_8;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.view.dialog.BottomDialog;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

/**
 * Checks, as soon as it is built, that the runner may work, and reports the outcome once to the
 * callback. A runner allowed to see jobs passes; if they have not started working yet, CMD_1_8
 * (POST /user/startWorking) starts them first and the user is reloaded (CMD_2_1). A runner with
 * onboarding steps left gets the steps list (BottomDialog, opened with fromFlag, one of
 * BottomDialog.BottomFlag); when it closes the check runs again on the user it left behind, and
 * fails if steps are still open.
 */
public class RegisterCheckUtils {

    private Activity mActivity;
    private int mFromFlag;
    private RegisterCheckCallback mCallback;
    private BottomDialog mBottomDialog;

    public interface RegisterCheckCallback {
        void registerCheckCallback(boolean isSuccess);
    }

    public RegisterCheckUtils(Activity activity, int fromFlag, RegisterCheckCallback callback) {
        this.mActivity = activity;
        this.mFromFlag = fromFlag;
        this.mCallback = callback;
        checkRegisterStep();
    }

    /**
     * Without a loaded user the check fails.
     */
    void checkRegisterStep() {
        UserInfo userInfo = User.getInstance().getUserInfo();
        if (userInfo == null || mActivity == null) {
            callBack(false);
            return;
        }
        if (userInfo.isAllowToSeeJobs()) {
            startWorkingIfNeed(userInfo);
        } else {
            showBottomDialog();
        }
    }

    void showBottomDialog() {
        mBottomDialog = new BottomDialog(mActivity, mFromFlag, null);
        mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // BottomDialog reloaded the user before closing itself.
                UserInfo userInfo = User.getInstance().getUserInfo();
                if (userInfo != null && userInfo.isAllowToSeeJobs()) {
                    startWorkingIfNeed(userInfo);
                } else {
                    callBack(false);
                }
            }
        });
        mBottomDialog.show();
    }

    void startWorkingIfNeed(UserInfo userInfo) {
        if (userInfo.isStartedWorking()) {
            callBack(true);
        } else {
            executeStartWorkingCMD_1_8();
        }
    }

    /**
     * On success the user is reloaded before the callback, so the caller sees the started state.
     */
    void executeStartWorkingCMD_1_8() {
        new CommonCMDTask<Object>(mActivity, CMDType.CMD_1_8) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> result) {
                super.onLogicSuccess(result);
                User.getInstance().executeUpdateUserInfoCMD_2_1(mActivity, false, new Request.CallBack<UserInfo>() {
                    @Override
                    public void onCallBack(boolean isOK, UserInfo userInfo) {
                        callBack(true);
                    }
                });
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<Object> result) {
                super.onLogicFailed(result);
                callBack(false);
            }
        }.execute(new OutPacketBaseEntity[]{new OutPacketEntity1_8()});
    }

    private void callBack(boolean isSuccess) {
        if (mCallback != null) {
            mCallback.registerCheckCallback(isSuccess);
        }
    }
}
