/*
 * Sends this device's Firebase Cloud Messaging token to the app server, asking FirebaseMessaging
 * for it first when the caller has none. Callers get the one shared instance from getInstance and
 * call registerGcm. A non-blank token goes straight to sendFcmTokenToSerive; otherwise the
 * completion listener of the token task passes the fetched result there. The send step attaches
 * the latitude and longitude held by DataManager, and it only logs whether the server accepted the
 * token.
 */
package au.com.ixtenex.module.firebasepush;

import android.content.Context;

import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_4;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FcmController {
    private static final String TAG = "FcmController";
    /**
     * Created on the first call to getInstance and reused after that.
     */
    private static FcmController sInstance;

    private FcmController() {

    }

    public static FcmController getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (sInstance == null) {
            synchronized (FcmController.class) {
                if (sInstance == null) {
                    sInstance = new FcmController();
                }
            }
        }
        return sInstance;
    }

    public void registerGcm(final Context context) {
        registerGcm(context, null);
    }


    /**
     * 注册GooglePush，token为空时异步获取
     */
    public void registerGcm(final Context context, String fcmToken) {
        // A blank token starts an asynchronous fetch instead of being sent, so the server never
        // receives a blank value from this path.
        if (!Utils.isBlankStr(fcmToken)) {
            sendFcmTokenToSerive(context, fcmToken);
            return;
        }
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure nothing is sent and nothing retries here, so the next chance
                        // to send is a later registerGcm call such as the one from onNewToken.
                        if (!task.isSuccessful()) {
                            L.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        String fcmToken = task.getResult();
                        sendFcmTokenToSerive(context, fcmToken);
                    }
                });
    }

    void sendFcmTokenToSerive(Context context, final String fcmToken) {
        if (fcmToken == null) {
            return;
        }
        // The callback only logs the result, so a failed submit is not retried.
        User.executeSendRegistrationIdToServer(context, false, fcmToken, DataManager.getInstance().getLatitude(), DataManager.getInstance().getLongitude(), new Request.CallBack<InPacketEntity2_4>() {
            @Override
            public void onCallBack(boolean success, InPacketEntity2_4 restCallBackEntity) {
                L.e(TAG, success ? "FirebaseMessage token submitted" : "FirebaseMessage token submit failed");
            }
        });
    }

}
