/*
 * Coordinates the location flow through one app-wide instance. requestLocationByDefault checks the
 * runtime location permissions for the API level. It then asks for them through an explanatory
 * dialog, prompts the user to turn on location services, or reports the caller's source flag to
 * the registered listener. Every caller shares the public mutable state on the singleton.
 * isRequestPermission gates repeat prompts and callbacks until setIsRequestPermission clears it.
 * The system request itself is delegated to LocationHelper, and whether the explanation was
 * accepted is kept in shared preferences.
 */
package au.com.ixtenex.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.view.LocationPermissionUseView;
import au.com.ixtenex.view.dialog.DialogUtils;

public class LocationGPSUtils {

    /**
     * Created lazily by getInstance with a double-checked null test; the lock object is
     * LocationHelper.class rather than this class.
     */
    private static LocationGPSUtils sInstance;
    protected Context mContext;

    private LocationGPSUtils() {
        // Holds the application context, used for the GPS check and the dialog button strings; if
        // it is null, requestLocationByDefault does nothing.
        mContext = PPostApp.getApp();
    }

    public static LocationGPSUtils getInstance() {
        if (sInstance == null) {
            synchronized (LocationHelper.class) {
                if (sInstance == null) {
                    sInstance = new LocationGPSUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only one listener is held; each setLocationListener call replaces the previous one, and
     * callbacks are skipped while it is null.
     */
    public LocationGPSListener listener;

    public void setLocationListener(LocationGPSListener listener) {
        this.listener = listener;
    }

    public interface LocationGPSListener {
        /**
         * 回调
         * @param _fromFlag
         */
        void onLocationGPSListener(int _fromFlag);
    }

    public int fromFlag;
    /**
     * Set to true when the user taps yes in the location-services dialog and is sent to settings;
     * this class never sets it back to false.
     */
    public boolean isShowNotSetLocationFlag = false;

    /**
     * 获取gps 权限
     *
     * @param _fromFlag 调用来源, 见 LocationGPSFlag
     */
    public void requestLocationByDefault(Activity ctx, int _fromFlag) {
        fromFlag = _fromFlag;
        if (mContext != null) {
            // On API 29 and up, the granted check includes background location. On API 23 to 28
            // only the foreground pair is checked. Below API 23 neither branch runs, so no prompt
            // or callback happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                boolean permissionFlag = ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;

                if (permissionFlag) {
                    try {
                        // Once a callback has fired or a prompt has closed the gate, later calls
                        // return here until setIsRequestPermission(false) reopens it.
                        if (isRequestPermission) return;
                        // With permissions granted but location services off, only the
                        // button-click flags 4 to 9 get a dialog in showNotSetLocationServer; for
                        // flags 2 and 3 the call ends with no dialog and no callback.
                        if (!SystemUtils.isOpenGPS(mContext)) {
                            showNotSetLocationServer(ctx, _fromFlag);
                            return;
                        }

                        if (listener != null) {
                            listener.onLocationGPSListener(_fromFlag);
                            // The gate closes only when a listener actually received the callback;
                            // with no listener, the next call runs the checks again.
                            isRequestPermission = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Permissions are missing, so control passes to the explanation and request
                    // path, which applies its own isRequestPermission gating.
                    requestPermissions(ctx, _fromFlag);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Q 以下没有后台定位权限，只检查前台定位权限
                boolean permissionFlag = ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;

                if (permissionFlag) {
                    try {
                        if (isRequestPermission) return;
                        if (!SystemUtils.isOpenGPS(mContext)) {
                            showNotSetLocationServer(ctx, _fromFlag);
                            return;
                        }

                        if (listener != null) {
                            listener.onLocationGPSListener(_fromFlag);
                            isRequestPermission = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    requestPermissions(ctx, _fromFlag);
                }
            }
        }
    }

    /**
     * Shared by the prompt path and the callback path, so a prompt shown on API 29 and up also
     * blocks the granted-path callback until the gate is cleared.
     */
    public boolean isRequestPermission = false;

    public void setIsRequestPermission(boolean _isRequestPermission) {
        isRequestPermission = _isRequestPermission;
    }

    //region Permissions
    void requestPermissions(Activity ctx, int _fromFlag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // The OR makes the result true if any one of the three permissions was denied earlier
            // without the user choosing not to be asked again.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            // If no rationale is needed, the dialog is shown once and the gate is closed. If a
            // rationale is needed, the dialog is shown whenever the gate is open, but the gate is
            // left open.
            if (!showRationale) {
                if (isRequestPermission) {
                    return;
                }
                showRequestPermissionDialog(ctx, true, _fromFlag);
                isRequestPermission = true;
            } else if (!isRequestPermission)
                showRequestPermissionDialog(ctx, true, _fromFlag);
        } else {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Below API 29 the same choice is made without background location, and the gate is
            // not closed after the dialog, so each call with the gate open shows it again.
            if (!showRationale) {
                if (isRequestPermission) {
                    return;
                }
                showRequestPermissionDialog(ctx, false, _fromFlag);
            } else if (!isRequestPermission)
                showRequestPermissionDialog(ctx, false, _fromFlag);
        }

    }

    void showRequestPermissionDialog(Activity ctx, boolean isBackground, int _fromFlag) {
        // 已同意过说明弹框时直接请求权限
        if (SharePrefUtils.get() != null && 1 == SharePrefUtils.get().getInt("DeviceLocationPermissionKey", 0)) {
            LocationHelper.getInstance().justRequestPermission(isBackground);
            return;
        }

        // Building the view needs a live activity, so a null activity or a missing app instance
        // ends here without any callback.
        if (PPostApp.getApp() == null || ctx == null) return;

        final LocationPermissionUseView locationPermissionUseView = new LocationPermissionUseView(ctx);
        locationPermissionUseView.setAcceptClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharePrefUtils.get() != null)
                    SharePrefUtils.get().setInt("DeviceLocationPermissionKey", 1);

                LocationHelper.getInstance().justRequestPermission(isBackground);

            }
        });
        locationPermissionUseView.setDenyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deny records the refusal on the User. Only a request from the shift detail
                    // source is also reported to the listener, as flag 1 (cancel); other sources
                    // get no callback.
                    User.getInstance().setLocationDialogFlag(true);
                    //点击了弹框的提交一次 并且 需要取消区分  发定位失败的接口
                    if (_fromFlag == LocationGPSUtils.LocationGPSFlag.fromShiftDetailNewFlag && listener != null) {
                        listener.onLocationGPSListener(LocationGPSUtils.LocationGPSFlag.clickLocationGPSNotSetLocationCancelFlag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        locationPermissionUseView.show();
    }

    /**
     * An annotation type serving as a holder of int constants: 1 is the cancel result passed to
     * the listener, 2 and 3 are source screens, and 4 to 9 are button-click sources that can show
     * the location-services dialog.
     */
    public @interface LocationGPSFlag {
        int clickLocationGPSNotSetLocationCancelFlag = 1;
        int fromJobDetailNewFlag = 2;
        int fromShiftDetailNewFlag = 3;

        int clickLeftBtnJobDetailNewStateBiddingFlag = 4;
        int clickRightBtnJobDetailNewStateBiddingFlag = 5;
        int clickLeftBtnShiftDetailNewStateBiddingFlag = 6;
        int clickRightBtnShiftDetailNewStateBiddingFlag = 7;
        int clickLeftBtnJobDetailNewStatePickupFlag = 8;
        int clickBtnJobDetailNewStateDeliveringFlag = 9;
    }


    public void showNotSetLocationServer(Activity ctx, int _fromFlag) {
        if (ctx == null) return;
        // Only the button-click sources 4 to 9 get the dialog; any other flag returns without
        // showing anything or calling the listener.
        if (_fromFlag == LocationGPSUtils.LocationGPSFlag.clickLeftBtnJobDetailNewStateBiddingFlag
                || _fromFlag == LocationGPSUtils.LocationGPSFlag.clickRightBtnJobDetailNewStateBiddingFlag
                || _fromFlag == LocationGPSUtils.LocationGPSFlag.clickLeftBtnShiftDetailNewStateBiddingFlag
                || _fromFlag == LocationGPSUtils.LocationGPSFlag.clickRightBtnShiftDetailNewStateBiddingFlag
                || _fromFlag == LocationGPSUtils.LocationGPSFlag.clickLeftBtnJobDetailNewStatePickupFlag
                || _fromFlag == LocationGPSUtils.LocationGPSFlag.clickBtnJobDetailNewStateDeliveringFlag
        ) {
            DialogUtils.createCommonDialog(ctx, ctx.getString(R.string.turn_on_location_title),
                    StringUtils.formatAppName(ctx.getString(R.string.turn_on_location_msg)),
                    mContext.getString(R.string.yes),
                    mContext.getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            final Intent i = new Intent();
                            // Tries the location settings screen first and falls back to the
                            // general settings screen when no activity handles the first intent.
                            i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                ctx.startActivity(i);
                            } catch (ActivityNotFoundException ex) {
                                i.setAction(Settings.ACTION_SETTINGS);
                                ctx.startActivity(i);
                            }
                            isShowNotSetLocationFlag = true;
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Tapping no reports flag 1 to the listener, the same value the
                            // permission dialog's deny path uses.
                            if (listener != null)
                                listener.onLocationGPSListener(LocationGPSFlag.clickLocationGPSNotSetLocationCancelFlag);
                        }
                    }).show();
        }
    }
}
