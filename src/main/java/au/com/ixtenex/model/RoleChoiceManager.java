package au.com.ixtenex.model;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.view.SenderRoleActionView;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.constant.NetConstant;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

/**
 * A user signed up as a sender is asked, each time Home shows, to go to the senders' web site or
 * to use the app as a runner, which changes the account's role (CMD_2_2).
 */
public class RoleChoiceManager implements NetConstant {

    /**
     * UserInfo.role values.
     */
    private static final int ROLE_SENDER = 1;
    private static final int ROLE_RUNNER = 2;

    private static RoleChoiceManager mInstance;
    private SenderRoleActionView mActionView;

    private RoleChoiceManager() {
    }

    public static RoleChoiceManager getInstance() {
        if (mInstance == null) {
            synchronized (RoleChoiceManager.class) {
                if (mInstance == null) {
                    mInstance = new RoleChoiceManager();
                }
            }
        }
        return mInstance;
    }

    public interface SelectRoleSuccess {
        void onSelectRoleSuccess();
    }

    /**
     * Does nothing unless a logged-in user has the sender role, or while the choice is showing.
     */
    public void showRoleChoiceDialog(final AbsBaseActivity activity, final SelectRoleSuccess callBack) {
        UserInfo userInfo = User.getInstance().getUserInfo();
        if (!User.hasLogin() || userInfo == null || userInfo.getRole() == null
                || userInfo.getRole() != ROLE_SENDER || mActionView != null) {
            return;
        }
        mActionView = new SenderRoleActionView(activity);
        mActionView.setOnGotoWebClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SENDER_HTTPS_URL)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        mActionView.setOnUseAppRunnerClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                executeRunnerRole(activity, callBack);
            }
        });
        mActionView.show();
    }

    private void dismiss() {
        if (mActionView != null) {
            mActionView.dismiss();
            mActionView = null;
        }
    }

    private void executeRunnerRole(AbsBaseActivity activity, final SelectRoleSuccess callBack) {
        OutPacketEntity2_2 packet = new OutPacketEntity2_2(User.getInstance().getUserInfo().getCityId());
        packet.setRole(ROLE_RUNNER);
        new CommonCMDTask<InPacketEntity2_2>(activity, CMDType.CMD_2_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2> responseEntity) {
                UserInfo us = User.getInstance().getUserInfo();
                if (us != null) {
                    us.setRole(ROLE_RUNNER);
                    User.getInstance().setUserInfo(us);
                }
                if (callBack != null) {
                    callBack.onSelectRoleSuccess();
                }
            }
        }.execute(packet);
    }
}
