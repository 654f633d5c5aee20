package au.com.ixtenex.service;

import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity1_6;
import au.com.ixtenex.model.inpacket.InPacketEntity5_4_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_6;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.detail.Location;

import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;
import com.seldatix.task.util.SCTokenUtil;

import java.util.Calendar;

/**
 * Wakeful work that submits one position as CMD_1_6 while logged in, tracking is on, the app is
 * not in the foreground and the hour falls in the service window.
 */
public class PositionSubmitService extends WakefulIntentService{
    private final int serviceId = 9873331;
    public static final String TAG = "PositionSubmitService";
    private LocationListener gpsListener;
    /**
     * This is a preference key, not a value. The flag is true while an instance lives, and
     * OnAlarmReceiver reads it to avoid overlapping runs.
     */
    public static final String isRunning="PositionSubmitServiceIsRunnering";
    private Location mLastLocation;

    public PositionSubmitService() {
        super(TAG);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        L.e(TAG,"Create Service");
        // Set here, then cleared after a submit, on a login-related failure and in onDestroy.
        SharePrefUtils.get().setBoolean(isRunning,true);
    }

    @Override
    protected void doWakefulWork(Intent intent) {

        // The order matters. A foreground app or a live activity stops the run first. The hours
        // check comes next. A bad login state then stops the service and cancels the alarms inside
        // isLoginStatusNormal.
        if(Utils.isRunningForeground(PositionSubmitService.this)
                ||(PPostApp.getApp()!=null&&PPostApp.getApp().mCurrentActivity!=null)){
            stopSelf();
            return;
        }else if(!isServieTime()){
            stopSelf();
            return;
        }else if(!isLoginStatusNormal()){
            return;
        }

        uploadGpsLntLng();
    }

    /**
     * Builds the listener at most once per instance and asks for one GPS fix on the main looper,
     * which outlives this IntentService's worker; the fix is submitted through
     * executeLntLngCollection(lat, lng), and the single update then ends by itself.
     */
    public void uploadGpsLntLng(){
        if(gpsListener==null){
            gpsListener = new LocationListener() {

                @Override
                public void onLocationChanged(final android.location.Location location) {
                    L.e(TAG, "gps  onLocationChanged: "+location.getLatitude()+", "+location.getLongitude());
                    executeLntLngCollection(location.getLatitude(),location.getLongitude());
                }

                @Override
                public void onProviderDisabled(String arg0) {

                }

                @Override
                public void onProviderEnabled(String arg0) {

                }

                @Override
                public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

                }
            };
        }
        try {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestSingleUpdate(LocationManager.GPS_PROVIDER, gpsListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            L.e(TAG, "uploadGpsLntLng", e.getMessage());
        }
    }


	/**
	 * The comparison uses exact doubles. With nothing stored, both values default to 0.0, so a
	 * location of exactly 0,0 counts as the same.
	 */
	boolean isSameLastLocation(InPacketEntity5_4_1 inPacketEntity){
		if(SharePrefUtils.get()!=null
            &&SharePrefUtils.get().getDouble("lastRouteLat",0.0)==inPacketEntity.getLocation().getLat()
            &&(SharePrefUtils.get().getDouble("lastRouteLng",0.0))==inPacketEntity.getLocation().getLng()){
		    return true;
		}
		return false;
	}

    /**
     * DataManager is always updated; the stored copy is updated only when preferences exist.
     */
    void setCacheLocation(InPacketEntity5_4_1 inPacketEntity){

        DataManager.getInstance().setLatitude(inPacketEntity.getLocation().getLat());
        DataManager.getInstance().setLongitude(inPacketEntity.getLocation().getLng());

        if(SharePrefUtils.get()!=null){
            SharePrefUtils.get().setDouble("lastRouteLat",inPacketEntity.getLocation().getLat());
            SharePrefUtils.get().setDouble("lastRouteLng",inPacketEntity.getLocation().getLng());
        }
	}

    /**
     * Both ends are exclusive. The hours from 8 to 17 pass, so 08:00 to 17:59 local time counts;
     * 07:xx and 18:xx do not.
     */
    boolean isServieTime(){
        int min = 7;          // 最小小时时间
        int max = 18;       // 最大小时时间
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour > min && hour < max) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * On failure this stops the service, clears isRunning and cancels the alarms, so nothing runs
     * again until the alarms are rescheduled.
     */
    boolean isLoginStatusNormal(){
        if(SharePrefUtils.get().getBoolean("islogin",false)&&SharePrefUtils.get().getBoolean("enableTracking",false)){
            return true;
        }else {
            stopSelf();
            SharePrefUtils.get().setBoolean(PositionSubmitService.isRunning, false);
            cancelAlarms(PositionSubmitService.this);
            return false;
        }
    }


    /**
     * Submits mLastLocation, which must be non-null by this point.
     */
    public void executeLntLngCollection(){
        // Restores the static token before the login check, so the request carries it when the
        // static token is empty.
        initDataIfNeed();
        if(!isLoginStatusNormal()){
            return;
        }
        OutPacketEntity1_6 outPacketEntity = new OutPacketEntity1_6();
        outPacketEntity.setLat(mLastLocation.getLat());
        outPacketEntity.setLng(mLastLocation.getLng());
        outPacketEntity.setLocationType(0);
        outPacketEntity.setRecordTime(Utils.formatPpostDateLongToString(Calendar.getInstance().getTimeInMillis()));
        CommonCMDTask<InPacketEntity1_6> task = new CommonCMDTask<InPacketEntity1_6>(PositionSubmitService.this, CMDType.CMD_1_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_6> data) {
                super.onLogicSuccess(data);
                L.e(TAG,"lat lng submit success"+mLastLocation.getLat()+", "+mLastLocation.getLng());
                // Clearing isRunning before stopping lets the next alarm start a fresh run.
                SharePrefUtils.get().setBoolean(PositionSubmitService.isRunning, false);
                stopSelf();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity1_6> data) {
                int code = data.getErrorCode();
                // These codes also cancel the alarms and clear isRunning; other failures only stop
                // this run.
                if(code==10003||code==10004){
                    SharePrefUtils.get().setBoolean("islogin",false);
                    PositionSubmitService.this.cancelAlarms();
                    SharePrefUtils.get().setBoolean(PositionSubmitService.isRunning, false);
                }
                stopSelf();
            }

        };
        task.execute(new OutPacketBaseEntity[]{outPacketEntity});
    }


    /**
     * Same flow as the no-argument version, but with coordinates taken directly from a location
     * fix.
     */
    public void executeLntLngCollection(final double lat,final  double lng){
        initDataIfNeed();
        if(!isLoginStatusNormal()){
            return;
        }
        OutPacketEntity1_6 outPacketEntity = new OutPacketEntity1_6();
        outPacketEntity.setLat(lat);
        outPacketEntity.setLng(lng);
        outPacketEntity.setLocationType(0);
        outPacketEntity.setRecordTime(Utils.formatPpostDateLongToString(Calendar.getInstance().getTimeInMillis()));
        CommonCMDTask<InPacketEntity1_6> task = new CommonCMDTask<InPacketEntity1_6>(PositionSubmitService.this, CMDType.CMD_1_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_6> data) {
                super.onLogicSuccess(data);
                SCPrint.e("Data_Request", "lat lng submit success"+lat+", "+lng);
                L.e(TAG,"lat lng submit success"+lat+", "+lng);
                SharePrefUtils.get().setBoolean(PositionSubmitService.isRunning, false);
                stopSelf();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity1_6> data) {
                int code = data.getErrorCode();
                if(code==10003||code==10004){
                    SharePrefUtils.get().setBoolean("islogin",false);
                    PositionSubmitService.this.cancelAlarms();
                    SharePrefUtils.get().setBoolean(PositionSubmitService.isRunning, false);
                }
                stopSelf();
            }

        };
        task.execute(new OutPacketBaseEntity[]{outPacketEntity});
    }

    public void cancelAlarms(){
        cancelAlarms(PositionSubmitService.this);
    }
    /**
     * Reloads the token only when it is null or empty; a missing stored token yields "".
     */
    public void initDataIfNeed(){
        if(SCTokenUtil.userToken==null||"".equals(SCTokenUtil.userToken)){
            SCTokenUtil.userToken =SharePrefUtils.get().getString("userToken","");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because preferences may be unavailable during teardown.
        if(SharePrefUtils.get()!=null){
            SharePrefUtils.get().setBoolean(PositionSubmitService.isRunning,false);
        }
    }


    void getLocationFromGoogleGeo(final boolean isLast){
    }
}
