package au.com.ixtenex.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import au.com.ixtenex.util.SharePrefUtils;

/**
 * Schedules a repeating wakeup alarm that delivers to OnAlarmReceiver, but only while the user is
 * logged in and tracking is enabled.
 */
public class AlarmPostionReceiver extends BroadcastReceiver {

    private static final int PERIOD = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both preference keys default to false, so missing values schedule nothing.
        if (SharePrefUtils.get()!=null&&SharePrefUtils.get().getBoolean("islogin",false)
                &&SharePrefUtils.get().getBoolean("enableTracking",false)) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent serviceIntent = new Intent(context, OnAlarmReceiver.class);
            PendingIntent pi = null;
            // Android 12 and later require a mutability flag on every PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getBroadcast(context, 0, serviceIntent,  PendingIntent.FLAG_IMMUTABLE);
            }else{
                pi = PendingIntent.getBroadcast(context, 0, serviceIntent, 0);
            }

            // The same request code and target replace any earlier alarm instead of adding
            // another.
            am.setRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 2000, // fire in 2s
                    PERIOD, // repeat every 1s
                    pi);
        }
    }

}
