package au.com.ixtenex.module.jobs.controller;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;

/**
 * Measures the time from off-hook to idle and broadcasts calls that pass the length threshold.
 */
public class CustomPhoneStateListener extends PhoneStateListener {
    private final String TAG = "CustomPhoneStateListener";
    private Context mContext;
    private long startCallTimeMillions=0;
    private final int checkConnectedTime = 5;

    public CustomPhoneStateListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
    }

    /***
     * call state changed callback
     * @param state：
     State, one of:
     TelephonyManager#CALL_STATE_IDLE,
     TelephonyManager#CALL_STATE_RINGING,
     TelephonyManager#CALL_STATE_OFFHOOK
     * @param incomingNumber call number
     ***/
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state){
            //    Device call state: No activity. 挂断了电话
            case TelephonyManager.CALL_STATE_IDLE:
                if(startCallTimeMillions>0){
                    long endCallTimeMillions = System.currentTimeMillis();
                    // Whole seconds minus 2. For example, 8,000 ms gives 8 − 2 = 6, which passes;
                    // 7,999 ms gives 5, which does not. Calls shorter than 8 s are never reported.
                    int phoneCallDuration = (int)(endCallTimeMillions-startCallTimeMillions)/1000 - 2;
                    startCallTimeMillions = 0;
                    if(phoneCallDuration>checkConnectedTime){
                        EventBusUtils.sendPhoneCallNotify(phoneCallDuration);
                    }
                }
                break;
            //    Call state: Device call state: Ring. A new call arrived and is ringing or waiting. In the latter case, another call is already active.
            case TelephonyManager.CALL_STATE_RINGING:

                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                L.d(TAG, "CustomPhoneStateListener onCallStateChanged start call");
                // Off-hook covers both dialed and answered calls. Each off-hook overwrites the
                // start time.
                startCallTimeMillions = System.currentTimeMillis();
                break;
        }
    }
}
