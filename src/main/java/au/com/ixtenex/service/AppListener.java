package au.com.ixtenex.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

/**
 * First run comes one minute from now, then roughly every 900000 ms (15 minutes).
 */
public class AppListener implements WakefulIntentService.AlarmListener {
		@Override
		public void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context context) {
			mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+60000,
                    900000L, pi);
		}

		@Override
		public void sendWakefulWork(Context context) {
			WakefulIntentService.sendWakefulWork(context, PositionSubmitService.class);
		}

		@Override
		public long getMaxAge() {
			// 1800000 ms is 30 minutes, which is two repeat intervals.
			return(1800000L);
		}
	}
