package au.com.ixtenex.util.map;

import android.os.Handler;
import android.os.Looper;

import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity1_6;
import au.com.ixtenex.model.outpacket.OutPacketEntity1_6;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.Calendar;

/**
 * The runner's route while the app is open: from initRoute, the current position is sent with
 * CMD_1_6 (POST /route) at once and then every hour until cancelRoute. Only a logged-in runner
 * with tracking on is reported, and a position equal to the last one sent is skipped. The last
 * position sent is kept in the prefs "lastRouteLat" / "lastRouteLng", as the background service
 * does.
 */
public class LocationRouteHelper {

    private static final long ROUTE_INTERVAL = 60 * 60 * 1000;

    private static LocationRouteHelper sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isRouting = false;

    private final Runnable mRouteRunnable = new Runnable() {
        @Override
        public void run() {
            submitRoute();
            mHandler.postDelayed(this, ROUTE_INTERVAL);
        }
    };

    private LocationRouteHelper() {
    }

    public static LocationRouteHelper getInstance() {
        if (sInstance == null) {
            synchronized (LocationRouteHelper.class) {
                if (sInstance == null) {
                    sInstance = new LocationRouteHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * A second call while the route runs changes nothing.
     */
    public void initRoute() {
        if (isRouting) {
            return;
        }
        isRouting = true;
        mHandler.post(mRouteRunnable);
    }

    public void cancelRoute() {
        isRouting = false;
        mHandler.removeCallbacks(mRouteRunnable);
    }

    void submitRoute() {
        if (SharePrefUtils.get() == null
                || !SharePrefUtils.get().getBoolean("islogin", false)
                || !SharePrefUtils.get().getBoolean("enableTracking", false)) {
            return;
        }
        final double lat = DataManager.getInstance().getLatitude();
        final double lng = DataManager.getInstance().getLongitude();
        if (lat == 0 && lng == 0) {
            return;
        }
        if (SharePrefUtils.get().getDouble("lastRouteLat", 0.0) == lat
                && SharePrefUtils.get().getDouble("lastRouteLng", 0.0) == lng) {
            return;
        }
        OutPacketEntity1_6 outPacketEntity = new OutPacketEntity1_6();
        outPacketEntity.setLat(lat);
        outPacketEntity.setLng(lng);
        outPacketEntity.setLocationType(0);
        outPacketEntity.setRecordTime(Utils.formatPpostDateLongToString(Calendar.getInstance().getTimeInMillis()));
        new CommonCMDTask<InPacketEntity1_6>(PPostApp.getApp(), false, false, CMDType.CMD_1_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_6> data) {
                super.onLogicSuccess(data);
                if (SharePrefUtils.get() != null) {
                    SharePrefUtils.get().setDouble("lastRouteLat", lat);
                    SharePrefUtils.get().setDouble("lastRouteLng", lng);
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity1_6> data) {
                // Like the background service: a session ended elsewhere stops the reporting.
                if (data.getErrorCode() == 10003 || data.getErrorCode() == 10004) {
                    SharePrefUtils.get().setBoolean("islogin", false);
                    cancelRoute();
                }
            }
        }.execute(new OutPacketBaseEntity[]{outPacketEntity});
    }
}
