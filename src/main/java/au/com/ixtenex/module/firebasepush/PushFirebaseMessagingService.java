/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. onMessageReceived
 * takes the notification body, if there is one, together with the "json" entry of the data
 * payload, and passes both to PushController when the JSON is not blank. onNewToken sends the new
 * token through FcmController, but only while a user is logged in. sendNotification builds a local
 * notification that opens HomeActivity.
 */
package au.com.ixtenex.module.firebasepush;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.push.PushController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessaging";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data messages are handled here whether the app is in the foreground or background.
        // Notification messages only arrive here when the app is in the foreground.

        L.e(TAG, "From: " + remoteMessage.getFrom());
        // It starts as an empty string, so a data-only push hands PushController an empty body
        // rather than null.
        String alertBody = "";
        if (remoteMessage.getNotification() != null) {
            alertBody = remoteMessage.getNotification().getBody();
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            L.e(TAG, "Message data payload: " + remoteMessage.getData());
            // Only the "json" key is acted on, and the other data entries are just logged above.
            String pJson = remoteMessage.getData().get("json");
            if (!Utils.isBlankStr(pJson)) {
                new PushController(this, pJson, alertBody).pushMsg();
            }

        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        sendRegistrationToServer(s);
    }

    void sendRegistrationToServer(final String fcmToken) {
        // Before login the refreshed token is dropped here. After login the token is non-blank, so
        // registerGcm skips the fetch and submits it at once.
        if (User.hasLogin()) {
            FcmController.getInstance().registerGcm(this, fcmToken);
        }
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity in the
        // task instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire once. Request code 0 means every call uses
        // the same pending-intent identity.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("title")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // Notifications are posted with the fixed id 0, so each one replaces the previous one
        // instead of adding another.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //将新建的通知显示出来(参数：ID、Notification)
        notificationManager.notify(0, notificationBuilder.build());
    }

}
