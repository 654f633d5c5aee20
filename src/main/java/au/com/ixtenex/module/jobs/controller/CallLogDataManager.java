/*
 * Holds a single pending call record for a job contact and submits it as a CMD_2_11_5 packet. A
 * caller arms it with updateContactInfo, enables it with setCallLogWorking(true), and then hands a
 * duration to execCallLogData, which sends the record only when all of these are in place. All
 * state lives in one shared instance. registerPhoneStateListener hooks CustomPhoneStateListener to
 * call-state changes.
 */
package au.com.ixtenex.module.jobs.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import au.com.ixtenex.model.inpacket.InPacketEntity2_11_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_11_5;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

public class CallLogDataManager {
    private final String TAG = "CallLogDataManager";
    private static CallLogDataManager sInstance;
    private CallLogDataManager(){}

    /**
     * Creates the shared instance on first use; the class lock keeps two threads from each
     * creating one.
     */
    public static CallLogDataManager getInstance(){
        if(sInstance==null){
            synchronized (CallLogDataManager.class){
                if(sInstance==null){
                    sInstance = new CallLogDataManager();
                }
            }
        }
        return sInstance;
    }
    private ContentResolver resolver;
    private int mJobId;
    private String mRoleType;
    private String mContactNum;
    private boolean isCallAction = false;
    private Context mContext;
    private CustomPhoneStateListener customPhoneStateListener;

    /**
     * Register phone state listener.
     * @param context
     */
    public void registerPhoneStateListener(Context context){
        // The listener is made once, with the first context passed, and reused; each call
        // registers it again with the given context's TelephonyManager.
        if(customPhoneStateListener==null)
            customPhoneStateListener = new CustomPhoneStateListener(context);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager!=null){
            telephonyManager.listen(customPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private Uri callUri = CallLog.Calls.CONTENT_URI;
    private String[] columns = { CallLog.Calls.CACHED_NAME// Call log name
            , CallLog.Calls.NUMBER// Call number
            , CallLog.Calls.DATE// call time
            , CallLog.Calls.DURATION, CallLog.Calls.TYPE };// Call duration, call type

    /**
     * Arms submission for one job and number. roleType must be a decimal integer string, because
     * execCallLogData parses it.
     */
    public void updateContactInfo(int jobId, String roleType, String contactNum){
        this.mJobId = jobId;
        this.mRoleType = roleType;
        this.mContactNum = contactNum;
        this.isCallAction = true;
    }
    /**
     * Resets to the unarmed state. mRoleType becomes "0" so it still parses, and job id 0 blocks
     * any submission.
     */
    public void clearContactInfo(){
        this.mJobId = 0;
        this.mRoleType = "0";
        this.mContactNum = null;
        this.isCallLogWorking = false;
        this.isCallAction = false;
    }

    /**
     * A second gate besides isCallAction; both must be true, and both are cleared as soon as a
     * record is sent.
     */
    boolean isCallLogWorking = false;
    public void setCallLogWorking(boolean isWorking){
        this.isCallLogWorking = isWorking;
    }

    /**
     * Submits the call record of the current contact when a tracked call is pending.
     */
    public void execCallLogData(Context context, int duration){
        this.mContext = context;
        // All four conditions are needed: a positive job id, a non-blank number, an armed call and
        // the working flag.
        if(mJobId>0 && !Utils.isBlankStr(mContactNum)&&isCallAction&&isCallLogWorking){
            OutPacketEntity2_11_5 outPacketEntity2115 = new OutPacketEntity2_11_5(mJobId);
            outPacketEntity2115.setDuration(duration);
            outPacketEntity2115.setNumber(mContactNum);
            outPacketEntity2115.setType(Integer.parseInt(mRoleType));
            outPacketEntity2115.setStatus(0);
            // Status 1 marks a positive duration and 0 marks zero or less; for example, 12 gives 1
            // and 0 gives 0.
            if(duration>0){
                outPacketEntity2115.setStatus(1);
            }else{
                outPacketEntity2115.setStatus(0);
            }
            // Flags are cleared before the request runs, so a second call cannot send the record
            // twice. After a failure, nothing is resent until both flags are set again.
            isCallLogWorking = false;
            isCallAction = false;
            new CommonCMDTask<InPacketEntity2_11_5>(mContext, false,false, CMDType.CMD_2_11_5){
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_11_5> inPacketCommonEntity) {
                    L.e(TAG, "Call log submit success."+duration);
                    // Only a success also wipes the job id and number.
                    clearContactInfo();
                }

                @Override
                public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_11_5> inPacketCommonEntity) {
                    super.onLogicFailed(inPacketCommonEntity);
                }
            }.execute(new OutPacketBaseEntity[]{outPacketEntity2115});
        }
    }
}
