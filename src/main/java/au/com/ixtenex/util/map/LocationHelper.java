package au.com.ixtenex.util.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * The device position for the whole app. requestLocation takes the last known fix and then
 * follows GPS and network updates; every fix is stored in DataManager (current location, latitude,
 * longitude) and passed to the registered listeners. Location permission is asked only through
 * the request methods, always with request code 12, whose result the asking activity handles.
 */
public class LocationHelper {

    /**
     * Request code of every location permission request made here.
     */
    public static final int REQUEST_LOCATION_PERMISSION_CODE = 12;
    private static final long MIN_UPDATE_TIME = 10 * 1000;
    private static final float MIN_UPDATE_DISTANCE = 10;

    private static LocationHelper sInstance;
    private final List<OnLocationChangedListener> mListeners = new ArrayList<>();
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;

    public interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        if (sInstance == null) {
            synchronized (LocationHelper.class) {
                if (sInstance == null) {
                    sInstance = new LocationHelper();
                }
            }
        }
        return sInstance;
    }

    public void registerLocationListener(OnLocationChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeLocationListener(OnLocationChangedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Without location permission, or without the app context, this does nothing; the caller
     * asks for permission and calls again when it is granted. Updates already running are kept.
     */
    public void requestLocation() {
        Context context = PPostApp.getApp();
        if (context == null || !hasLocationPermission(context)) {
            return;
        }
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        if (mLocationManager == null) {
            return;
        }
        try {
            Location best = null;
            for (String provider : mLocationManager.getProviders(true)) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                updateMyLocation(best, true);
            }
            if (mLocationListener == null) {
                mLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        updateMyLocation(location, true);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                boolean registered = false;
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (mLocationManager.isProviderEnabled(provider)) {
                        mLocationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME, MIN_UPDATE_DISTANCE,
                                mLocationListener, Looper.getMainLooper());
                        registered = true;
                    }
                }
                if (!registered) {
                    mLocationListener = null;
                }
            }
        } catch (SecurityException e) {
            L.e("LocationHelper", "requestLocation", e.getMessage());
        }
    }

    public void stopRequestLocation() {
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        mLocationListener = null;
    }

    /**
     * Stores the fix; with notifyListeners the registered listeners are told as well. Map screens
     * pass their own fixes here without notifying.
     */
    public void updateMyLocation(Location location, boolean notifyListeners) {
        if (location == null) {
            return;
        }
        DataManager.getInstance().setmCurrentLocation(location);
        DataManager.getInstance().setLatitude(location.getLatitude());
        DataManager.getInstance().setLongitude(location.getLongitude());
        if (notifyListeners) {
            for (OnLocationChangedListener listener : new ArrayList<>(mListeners)) {
                listener.onLocationChanged(location);
            }
        }
    }

    /**
     * Asks for fine and coarse location, and from Android Q also background location (from Android R
     * on its own, once foreground location is granted).
     */
    public void requestPermissionsForOperation(Activity activity) {
        requestPermissionsForOperation(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
    }

    /**
     * Background location is added only when asked for and on Android Q; from Android R it is asked
     * alone once foreground location is granted, otherwise foreground location is asked first.
     */
    public void requestPermissionsForOperation(Activity activity, boolean isBackground) {
        if (activity == null) {
            return;
        }
        String[] permissions;
        if (isBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && hasLocationPermission(activity)) {
            permissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        } else if (isBackground && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_LOCATION_PERMISSION_CODE);
    }

    /**
     * Asks on the activity in front, after the user accepted the explanation dialog.
     */
    public void justRequestPermission(boolean isBackground) {
        if (PPostApp.getApp() == null) {
            return;
        }
        requestPermissionsForOperation(PPostApp.getApp().mCurrentActivity, isBackground);
    }

    private boolean hasLocationPermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
