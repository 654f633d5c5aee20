package au.com.ixtenex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;

/**
 * Starts PositionSubmitService on each alarm unless a running service with that name is found or
 * the persisted isRunning flag is already set.
 */
public class OnAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if(!Utils.isServiceRunning(context,"PositionSubmitService")&&SharePrefUtils.get()!=null
                &&!SharePrefUtils.get().getBoolean(PositionSubmitService.isRunning, false)) {
            try {
                WakefulIntentService.sendWakefulWork(context, PositionSubmitService.class);
            } catch (Exception e) {
                // Start errors are printed and swallowed, so one failed alarm never crashes the
                // receiver.
                e.printStackTrace();
            }
        }
    }
}
