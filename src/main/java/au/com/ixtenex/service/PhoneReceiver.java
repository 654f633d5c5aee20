package au.com.ixtenex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast delivered here is received and does nothing.
 */
public class PhoneReceiver extends BroadcastReceiver {
    private final String TAG = "PhoneReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
