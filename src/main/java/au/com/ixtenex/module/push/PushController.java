/*
 * Turns an incoming push message into an in-app dialog or a system notification. The message
 * arrives as a MsgItem or as JSON parsed by the three-argument constructor, which replaces the
 * parsed text with the separate message string. pushMsg maps the item's numeric type to a
 * PushType; the listed types go to pushToJobDetail. That shows a dialog in the current
 * AbsBaseActivity when the app is in the foreground and the screen is unlocked, and otherwise
 * posts a notification whose tap opens HomeActivity with the message in its extras.
 */
package au.com.ixtenex.module.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.PushType;
import au.com.ixtenex.model.MsgDataManager;
import au.com.ixtenex.model.push.MsgItem;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.loading.LoadingActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;

import com.google.gson.Gson;

/**
 * 推送消息接受后的逻辑处理类
 */

public class PushController {
    public static final String TAG = "PushController";
    /**
     * Every notification uses this one id, so a new one replaces any earlier one still shown.
     */
    public final static int NOTIFICATION_ID = 1;
    /**
     * Shared by showDialog, getNewIntent, sendNotification and setMsgReadInJob; it has to be
     * non-null before pushToJobDetail or showDialog runs.
     */
    MsgItem mMsgItem;
    private Context mContext;
    String pushmMsgStr;//直接推送的消息

    public PushController(Context mContext) {
        this.mContext = mContext;
    }

    public PushController(Context mContext, MsgItem mMsg) {
        this.mContext = mContext;
        this.mMsgItem = mMsg;
    }


    /**
     * The field is overwritten even with null, so a later pushMsg() then does nothing.
     */
    public void pushMsg(MsgItem msg) {
        this.mMsgItem = msg;
        if(msg != null){
            pushMsg(PushType.getPushType(msg.getType()));
        }
    }
    public void pushMsg() {
        if(mMsgItem != null){
            pushMsg(PushType.getPushType(mMsgItem.getType()));
        }
    }

    /**
     * pushmMsgStr is assigned before init because init copies it into the parsed item; in the
     * other order the item's message would be null.
     */
    public PushController(Context mContext, String json, String message) {
        this.mContext = mContext;
        this.pushmMsgStr = message;
        init(json);
    }

    public void init(String json) {
        // Gson returns null for null or empty JSON, which leaves mMsgItem null and makes both
        // pushMsg variants do nothing.
        mMsgItem = new Gson().fromJson(json, MsgItem.class);

        if (mMsgItem != null) {
            mMsgItem.setMessage(pushmMsgStr);
        }
        L.d(TAG, mMsgItem);

    }

    private void pushMsg(PushType type) {

        // Types not listed here, and type11, which only logs, produce no dialog or notification.
        switch (type) {
            case type1:
            case type2:
            case type3:
            case type4:
            case type5:
            case type6:
            case type7:
            case type8:
            case type9:
            case type10:
            case type12:
            case type13:
            case type14:
            case type15:
            case type16:
            case type17:
            case type18:
            case type19:
            case type20:
            case type21:
            case type22:
            case type24:
            case type27:
            case type28:
            case type32:
                pushToJobDetail();
                break;
            case type11:
                //有朋友发聊天，需弹出弹窗
                L.d(TAG, "聊天UI...");
                break;
        }
    }

    //测试推送
    public void testPushNotification(){
        showDialog();
    }


    public void pushToJobDetail() {

        // All five conditions must hold for a dialog. Example: when the app is in the background,
        // or the screen is locked, a notification is posted instead.
        if (Utils.isRunningForeground(mContext) && !Utils.isScreenLocked(mContext) && PPostApp.getApp() != null && PPostApp.getApp().mCurrentActivity != null && PPostApp.getApp().mCurrentActivity instanceof AbsBaseActivity) {
            showDialog();
        } else {
            sendNotification(mMsgItem.getMessage(), getNewIntent(false));
        }

    }

    /**
     * Three outcomes. For type1 or type2 whose targetId matches the job open in
     * JobCommentActivity, the message is marked read and that page is told to refresh. For type10,
     * 14 or 17 while DisputeActivity is showing, nothing happens. Otherwise the current
     * AbsBaseActivity shows the dialog. Because && short-circuits, targetId is parsed only for
     * type1 and type2, and then it must be a decimal integer or parseInt throws.
     * testPushNotification calls this directly, skipping the foreground checks.
     */
    public void showDialog() {
        // type为1或2，且当前正在JobCommentActivity查看该Job时，直接将消息置为已读，同时通知当前页面刷新
        if (((mMsgItem.getType() == PushType.type1.type) || (mMsgItem.getType() == PushType.type2.type)) && User.getInstance().getNotificationPopupViewJobId() == Integer.parseInt(mMsgItem.getTargetId())&&("JobCommentActivity".equals(PPostApp.getApp().getCurrentActivityName()))) {//如果是当前可报价那么久不提示了
            setMsgReadInJob();
            EventBusUtils.sendJobCommentPush(Integer.parseInt(mMsgItem.getTargetId()));
        } else if ((mMsgItem.getType() == PushType.type10.type || mMsgItem.getType() == PushType.type14.type || mMsgItem.getType() == PushType.type17.type) && "DisputeActivity".equals(PPostApp.getApp().getCurrentActivityName())) {//如果是在争议页面，那么不提示了
        } else {
            if (PPostApp.getApp().mCurrentActivity instanceof AbsBaseActivity) {
                AbsBaseActivity activity = (AbsBaseActivity) PPostApp.getApp().mCurrentActivity;
                activity.showPushDialog(mMsgItem);
            }
        }
    }

    /**
     * The target is HomeActivity itself, not the splash, but it uses the splash's extras keys.
     * putSerializable compiles only because MsgItem is Serializable.
     */
    public Intent getNewIntent(boolean isDetail) {

        Intent intent;

        intent = new Intent(mContext, HomeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean(LoadingActivity.FROMNOTIFYKEY, true);
        bundle.putSerializable(LoadingActivity.NOTIFYINFOKEY, mMsgItem);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * The current activity is passed as the context, and the callback only logs, so the unread
     * count it receives is not used.
     */
    public void setMsgReadInJob() {
        MsgDataManager.getInstance().executeReadMsg(PPostApp.getApp().mCurrentActivity, false, mMsgItem.getInboxId(), new MsgDataManager.ReadMsgCallBack() {
            @Override
            public void onReadMsgCallBack(boolean success, int msgUnreadCount) {
                L.d(TAG, "已经阅读：", mMsgItem.getTargetId());
            }
        });
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent
     * for the same intent, so a tap always opens the latest message. FLAG_IMMUTABLE is added from
     * API 23.
     */
    private void sendNotification(String msg, Intent intent) {
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = null;
        if (intent != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        String CHANNEL_ID = "gopeople";
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext,CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(mMsgItem.getTitle())
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg);

        // If no intent was built, the notification has no tap action.
        mBuilder.setContentIntent(null);
        if (contentIntent != null) mBuilder.setContentIntent(contentIntent);

        // From API 26 a notification posted to a channel that does not exist is not shown, so the
        // channel is created before notify. Creating an existing channel again does not change its
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = "gopeople push";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // Auto-cancel removes the notification when it is tapped; DEFAULT_ALL asks for the default
        // sound, vibration and lights.
        mBuilder.setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_ALL);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    /**
     * Reassigned on each sendNotification call, so it is set only after the first notification.
     */
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

}
