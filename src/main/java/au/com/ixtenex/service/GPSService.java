package au.com.ixtenex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import au.com.ixtenex.model.inpacket.InPacketEntity1_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_6;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.Calendar;

/**
 * Bound service whose location listener submits each fix as a CMD_1_6 packet two seconds after it
 * arrives.
 */
public class GPSService extends Service {

    private static final long minTime = 2000;
    private static final float minDistance = 10;

    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Creates the manager and listener and registers the listener for GPS updates; onCreate calls
     * this.
     */
    public void startService() {
        // Get the location manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(final Location location) {
                L.e("AlexMorgan", "gps  onLocationChanged: "+location.getLatitude()+", "+location.getLongitude());
                // A Handler built without a Looper uses the calling thread's Looper, so the
                // delayed submit runs on the thread that delivered the fix.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The runnable captures the final location, so the coordinates are those
                        // of this fix, not a later one.
                        executeLntLngCollection(location.getLatitude(),location.getLongitude());
                    }
                };
                handler.postDelayed(runnable, 2000);
            }
        };
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, locationListener);
        } catch (SecurityException e) {
            L.e("AlexMorgan", "startService", e.getMessage());
        }
    }

    public void endService() {
        // Both checks let onDestroy run safely even if startService never ran.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }


    public void executeLntLngCollection(final double lat,final double lng) {
        OutPacketEntity1_6 outPacketEntity = new OutPacketEntity1_6();
        outPacketEntity.setLat(lat);
        outPacketEntity.setLng(lng);
        outPacketEntity.setLocationType(0);
        // The record time is the device clock when the packet is built, at least 2 s after the
        // fix.
        outPacketEntity.setRecordTime(Utils.formatPpostDateLongToString(Calendar.getInstance().getTimeInMillis()));
        CommonCMDTask<InPacketEntity1_6> task = new CommonCMDTask<InPacketEntity1_6>(this, CMDType.CMD_1_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_6> data) {
                super.onLogicSuccess(data);
                L.e("AlexMorgan","lat lng submit success"+lat+", "+lng);
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity1_6> data) {
                int code = data.getErrorCode();
                // Error codes 10003 and 10004 also clear the stored login flag.
                if(code==10003||code==10004){
                    SharePrefUtils.get().setBoolean("islogin",false);
                }
                // Any failure stops the service, including failures that do not change the login
                // state.
                stopSelf();
            }

        };
        task.execute(new OutPacketBaseEntity[]{outPacketEntity});
    }

    /** interface for clients that bind */
    private final IBinder mBinder = new GPSServiceBinder();


    /** Called when the service is being created. */
    @Override
    public void onCreate() {
        startService();
        Log.v("AlexMorgan", "GPSService Started.");
    }

    /** A client is binding to the service with bindService() */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Called when The service is no longer used and is being destroyed */
    @Override
    public void onDestroy() {
        endService();
        Log.v("AlexMorgan", "GPSService Ended.");
    }

    /**
     * Lets clients in the same process reach this instance; getService is package-private.
     */
    public class GPSServiceBinder extends Binder {
        GPSService getService() {
            return GPSService.this;
        }
    }
}
