/*
 * Shows a reminder-time picker with five fixed choices and a yes/no confirmation dialog, and sends
 * the user's choice from either one to a single registered callback. getInstance hands out one
 * lazily created shared instance. setNotificationCallback should be called before either dialog is
 * shown, because picks made while no callback is set are silently dropped. showNotificationNewView
 * builds a fresh view on every call and keeps it in a field, so the callback and
 * getNotificationView always see the most recently shown view.
 */
package au.com.ixtenex.module.account.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.NotificationsBean;
import au.com.ixtenex.module.alerts.NotificationNewView;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 提醒时间 弹窗
 */
public class NotificationNewUtils {

    private static NotificationNewUtils sInstance;
    /**
     * Only one listener is held; each call to setNotificationCallback replaces the previous one.
     */
    private NotificationNewCallback mCallback;

    /**
     * Null until showNotificationNewView first runs; after that it is overwritten on each call.
     */
    private NotificationNewView notificationNewView;

    public void setNotificationCallback(NotificationNewCallback callback) {
        this.mCallback = callback;
    }

    /**
     * The instance is created on the first call; the null check is repeated inside the lock, so
     * two threads racing past the outer check still create only one instance.
     */
    public static NotificationNewUtils getInstance() {
        if (sInstance == null) {
            synchronized (User.class) {
                if (sInstance == null) {
                    sInstance = new NotificationNewUtils();
                }
            }
        }
        return sInstance;
    }

    public void showNotificationNewView(Context context) {
        notificationNewView = new NotificationNewView(context);
        List<NotificationsBean> notifications = new ArrayList<>();
        // Entries are added in the order one day, two days, one week, one month, forever, and each
        // one pairs a flag with its localized label.
        notifications.add(new NotificationsBean(NotificationNewView.NotificationNewFlag.oneDayFlag, context.getResources().getString(R.string.notification_view_one_day_text)));
        notifications.add(new NotificationsBean(NotificationNewView.NotificationNewFlag.twoDayFlag, context.getResources().getString(R.string.notification_view_two_day_text)));
        notifications.add(new NotificationsBean(NotificationNewView.NotificationNewFlag.oneWeekFlag, context.getResources().getString(R.string.notification_view_one_week_text)));
        notifications.add(new NotificationsBean(NotificationNewView.NotificationNewFlag.oneMonthFlag, context.getResources().getString(R.string.notification_view_one_month_text)));
        notifications.add(new NotificationsBean(NotificationNewView.NotificationNewFlag.foreverFlag, context.getResources().getString(R.string.notification_view_forever_text)));

        notificationNewView.setDealData(notifications);

        notificationNewView.setListClickListener(new NotificationNewView.OnClickListenerFlag() {
            @Override
            public void onClick(NotificationsBean data) {
                // The bean's own id is passed along with the bean, so the callback gets both.
                setNotificationData(data.getId(), data);
            }
        });

        notificationNewView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the view and fires no callback.
                notificationNewView.dismiss();
            }
        });

        notificationNewView.show();
    }

    private void setNotificationData(int notificationId,NotificationsBean data) {
        if (mCallback != null) {
            // The view is handed over as well, so the receiver can act on it after a pick.
            mCallback.onCallback(notificationNewView, data,notificationId);
        }
    }

    /**
     * The dialog never reads flag; it is passed unchanged to onShowTip, and only the confirm
     * button is wired to the callback.
     */
    public void setAlertTip(Context context, String title, String message, final boolean flag) {
        CommonDialog dialog = DialogUtils.createCommonDialog(context, title, message, null);
        dialog.setCancelButton(context.getString(R.string.no));
        dialog.setConfirmButton(context.getString(R.string.yes));
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mCallback != null) {
                    mCallback.onShowTip(flag);
                }
            }
        });

        // Touching outside the dialog does not close it, so the user has to tap a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    public interface NotificationNewCallback {
        void onCallback(NotificationNewView notificationNewView, NotificationsBean value, int notificationId);

        void onShowTip(boolean isGoSetting);
    }


    /**
     * Returns null if showNotificationNewView has never been called.
     */
    public NotificationNewView getNotificationView(){
        return notificationNewView;
    }

}
