/*
 * Shows the settings screen where the user toggles new-job push notifications, plus a section
 * shown only on Samsung devices that opens an external page. On setup the page fetches user info
 * through CMD 2_1, and each successful fetch stores the info and redraws the button and icon,
 * which also sets the enabled field. Clicking the button goes through NotificationNewUtils, whose
 * callback sends CMD 5_9_5. A successful 5_9_5 triggers another 2_1 refresh that may close the
 * dialog. The page registers its callback on that shared singleton in registerEvents and clears it
 * in onDestroy.
 */
package au.com.ixtenex.module.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.base.NotificationsBean;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_9_5;
import au.com.ixtenex.module.account.notification.NotificationNewUtils;
import au.com.ixtenex.module.alerts.NotificationNewView;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.CircleMarginBtnView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusUtils;

/**
 * 文件描述：设置页
 */
public class SettingActivity extends AbsBaseActivity {
    @InjectView(id = R.id.notificationNewImg)
    private ImageView notificationNewImg;       //提示小图标
    @InjectView(id = R.id.common_btn)
    private Button notificationBtn;             //开启或关闭消息推送btn
    @InjectView(id = R.id.sanxingLL)
    private LinearLayout sanxingLL;
    @InjectView(id = R.id.sanxing_desc_tv)
    private TextView sanxingDescTv;
    @InjectView(id = R.id.sanxing_learn_more_btn)
    private CircleMarginBtnView sanxingLearnMoreBtn;
    private boolean isNotification = true;
    /**
     * Holds the inverse of the stored new-job setting: 0 when it is on, and 1 when it is off or
     * the settings are missing. updateImageData sets it and executeCMD_5_9_5 sends it.
     */
    private int enabled = 0;

    @Override
    public void installViews() {
        super.installViews();
        // Loads fresh user info so updateImageData can set the button and enabled; it passes no
        // dialog and flag false because nothing is open yet.
        executeCMD_2_1(null, false);
        initView();
    }

    private void initView() {
        // The section appears only when Build.BRAND equals exactly "samsung" or "SAMSUNG"; any
        // other brand value hides it.
        if ("samsung".contentEquals(Build.BRAND) || "SAMSUNG".contentEquals(Build.BRAND)) {
            sanxingLL.setVisibility(View.VISIBLE);
        } else {
            sanxingLL.setVisibility(View.GONE);
        }
        sanxingDescTv.setText(getString(R.string.set_sanXing));
        sanxingLearnMoreBtn.setText(getString(R.string.set_sanXing_btn));
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        notificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enabled 1 means notifications are off or unknown, so the tip path is taken.
                // Otherwise the dialog is shown, and its callback later sends 5_9_5.
                if (1 == enabled) {
                    NotificationNewUtils.getInstance().setAlertTip(mContext, getString(R.string.notification_title_text), getString(R.string.notification_tip_text), false);
                } else {
                    NotificationNewUtils.getInstance().showNotificationNewView(SettingActivity.this);
                }
            }
        });
        sanxingLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(UrlConstant.SANXINGMESSAGEPUSHURL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Both callback paths end in CMD 5_9_5. A dialog choice sends its notificationId as the
        // status and passes the dialog so it can be dismissed after the refresh. onShowTip sends
        // status 0 with no dialog.
        NotificationNewUtils.getInstance().setNotificationCallback(new NotificationNewUtils.NotificationNewCallback() {
            @Override
            public void onCallback(NotificationNewView notificationNewView, NotificationsBean notificationsBean, int notificationId) {
                executeCMD_5_9_5(notificationNewView, notificationId);
            }

            @Override
            public void onShowTip(boolean isFromFlag) {
                executeCMD_5_9_5(null, 0);
            }
        });
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.setting);
    }

    public void updateImageData() {
        // Each getter result is checked for null, and a missing user info or settings object
        // counts as off. Example: isNewJob true gives enabled 0 and the close text; anything else
        // gives enabled 1 and the open text.
        if (User.getInstance().getUserInfo() != null
                && User.getInstance().getUserInfo().getNotificationSettings() != null
                && User.getInstance().getUserInfo().getNotificationSettings().isNewJob()) {
            enabled = 0;
            notificationBtn.setText(R.string.notification_close_text);
            notificationNewImg.setImageDrawable(getResources().getDrawable(R.drawable.notification_allow_icon));
        } else {
            enabled = 1;
            notificationBtn.setText(R.string.notification_open_text);
            notificationNewImg.setImageDrawable(getResources().getDrawable(R.drawable.notification_no_icon));           //提示图标
        }
    }

    /**
     * CMD-5-9-5
     */
    private void executeCMD_5_9_5(final NotificationNewView notificationNewView, final int status) {
        // enabled is the page's current state and status is the value chosen by the caller; both
        // go into the request.
        OutPacketEntity5_9_5 outPacketEntity5_9_5 = new OutPacketEntity5_9_5(this.enabled, status);
        CommonCMDTask<Object> baseCMDTask = new CommonCMDTask<Object>(mContext, true, "", CMDType.CMD_5_9_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> result) {
                // Only a reported success refreshes. The refresh passes flag true so the dialog,
                // if still showing, is dismissed once new info arrives.
                if (result.getSuccess()) {
                    executeCMD_2_1(notificationNewView, true);
                }
            }
        };
        baseCMDTask.execute(outPacketEntity5_9_5);
    }

    private void executeCMD_2_1(final NotificationNewView notificationNewView, final boolean flag) {
        OutPacketEntity2_1 outPacketEntity2_1 = new OutPacketEntity2_1();
        final User user = User.getInstance();
        user.executeUpdateUserInfoCMD_2_1(this, true, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean success, UserInfo object) {
                if (success) {
                    // Stores the info before updateImageData, which reads it back from the User
                    // singleton.
                    user.setUserInfo(object);
                    updateImageData();
                    // Dismisses only when called after a 5_9_5 change, when a dialog was given,
                    // and when it is still on screen.
                    if (flag && notificationNewView != null && notificationNewView.isShowing()) {
                        notificationNewView.dismiss();
                    }

                    L.d(DEBUG_TAG, object);
                }

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Posts a push-registration event on the bus with code 7 each time the page finishes.
        RxBusUtils.sendRegisterPush(7);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
        // Clears the singleton's callback so later dialog actions no longer reach this destroyed
        // page.
        NotificationNewUtils.getInstance().setNotificationCallback(null);
    }
}
