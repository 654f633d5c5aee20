package au.com.ixtenex.module.push;

import android.content.Context;

import au.com.ixtenex.util.L;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * 获取 Google 推送的 token (now issued by Firebase Cloud Messaging).
 */
public class GcmHelper {
    public static final String TAG = "GcmHelper";

    public interface ICallBack {
        /**
         * @param token null when no token could be fetched
         */
        void onSuccess(String token);
    }

    public void registerGcm(Context context, final ICallBack callBack) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        String token = task.isSuccessful() ? task.getResult() : null;
                        if (callBack != null) {
                            callBack.onSuccess(token);
                        }
                    }
                });
    }

    /**
     * Push needs Google Play services on the device.
     */
    public static boolean checkPlayServices(Context context) {
        int resultCode = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            L.e(TAG, "Google Play services not available: " + resultCode);
            return false;
        }
        return true;
    }
}
