package au.com.ixtenex.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * IntentService that keeps the device awake from sendWakefulWork until doWakefulWork returns, so
 * work started by an alarm is not cut short when the CPU sleeps.
 */
public abstract class WakefulIntentService extends IntentService {

    private static final String LOCK_NAME = "au.com.ixtenex:WakefulIntentService";
    private static PowerManager.WakeLock sLock = null;

    /**
     * The work; runs on the service's worker thread.
     */
    protected abstract void doWakefulWork(Intent intent);

    /**
     * Alarm schedule of a wakeful work (see AppListener).
     */
    public interface AlarmListener {
        void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context context);

        void sendWakefulWork(Context context);

        long getMaxAge();
    }

    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (sLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
            sLock.setReferenceCounted(true);
        }
        return sLock;
    }

    public static void sendWakefulWork(Context context, Class<?> clsService) {
        getLock(context.getApplicationContext()).acquire();
        context.startService(new Intent(context, clsService));
    }

    /**
     * Cancels the repeating alarm that starts the work (OnAlarmReceiver).
     */
    public static void cancelAlarms(Context context) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, OnAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        mgr.cancel(pi);
    }

    public WakefulIntentService(String name) {
        super(name);
        setIntentRedelivery(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A redelivered intent lost its lock when the process died.
        PowerManager.WakeLock lock = getLock(getApplicationContext());
        if (!lock.isHeld() || (flags & START_FLAG_REDELIVERY) != 0) {
            lock.acquire();
        }
        super.onStartCommand(intent, flags, startId);
        return START_REDELIVER_INTENT;
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            doWakefulWork(intent);
        } finally {
            PowerManager.WakeLock lock = getLock(getApplicationContext());
            if (lock.isHeld()) {
                lock.release();
            }
        }
    }
}
