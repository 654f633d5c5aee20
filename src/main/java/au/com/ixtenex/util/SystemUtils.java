/*
 * Static helpers that read device state: free space on external storage and on the app's internal
 * files directory, whether external storage is mounted, whether any location provider is on,
 * whether notifications are allowed and whether a location permission is held. It also switches
 * the resource locale. The internal-space query reads APP_ROOT, so init must run first with a
 * non-null Context to point it at the files directory. Exceptions in the storage, location and
 * permission checks are caught and become a zero or false result instead of being thrown.
 */
package au.com.ixtenex.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;

import au.com.ixtenex.application.PPostApp;

import java.util.Locale;

/**
 * 工具类：系统、应用
 *
 */
public class SystemUtils {

    /**
     * Internal files directory path with a trailing slash, set by init and read by
     * getSystemAvailableSize.
     */
    public static String APP_ROOT = "";

    // 获取SDCARD剩余存储空间
    public static long getSDCardAvailableSize() {
        // Stays 0 if StatFs or the storage lookup throws, so a caller sees the same value for a
        // failure as for a full disk.
        long availableSize = 0;
        try {
            // The result is in KB: free blocks times block size in bytes, divided by 1024. For
            // example, 1000 blocks of 4096 bytes gives 4000. The multiplication is done in long.
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // 获取单个数据块的大小(Byte)
            long blockSize = sf.getBlockSize();
            // 空闲的数据块的数量
            long availableBlocks = sf.getAvailableBlocks();
            // 返回KB大小值
            availableSize = availableBlocks * blockSize / 1024;
        } catch (Exception e) {
        }
        return (availableSize);
    }

    //获取系统剩余存储空间
    public static long getSystemAvailableSize() {
        long availableSize = 0;
        try {
            // Same KB calculation as getSDCardAvailableSize, but on APP_ROOT, which points at the
            // files directory only after init has run.
            StatFs sf = new StatFs(APP_ROOT);
            // 获取单个数据块的大小(Byte)
            long blockSize = sf.getBlockSize();
            // 空闲的数据块的数量
            long availableBlocks = sf.getAvailableBlocks();
            // 返回KB大小值
            availableSize = availableBlocks * blockSize / 1024;
        } catch (Exception e) {
        }
        return (availableSize);
    }

    // 检查是否存在SDCard
    public static boolean isExistSDCard() {
        // True only for the fully mounted state; read-only mounts and every other state give
        // false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    // 返回SD卡的默认存储路径
    public static String getSDCardPath() {
        // The trailing slash lets callers append a file name directly.
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    /**
     * A null context is ignored and APP_ROOT keeps its current value. Going through the
     * application context means any Context from the app yields the same path.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        APP_ROOT = appContext.getFilesDir().getAbsolutePath() + "/";
    }

    public static void changeLanguage(Context context, Locale pLocale) {
        Configuration conf = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Changes the Configuration returned by getResources in place, then pushes it back with
        // updateConfiguration, so strings resolved through these Resources afterwards use pLocale.
        conf.locale = pLocale;
        context.getResources().updateConfiguration(conf, dm);
    }

    //位置信息是否打开
    public static boolean isOpenGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = false;
        boolean network = false;
        try {
            // Either provider being enabled is enough. If a lookup throws, any flag not yet set
            // stays false, so a failure on the network check still returns the GPS result.
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gps || network;
    }

    /**
     * 判断系统是否开启了通知栏权限
     *
     * @return 通知是否可用，无法判断时返回 true
     */
    public static boolean isNotificationEnabled(Context context) {
        // Below KitKat, and when the app context is unavailable, the state is not read and the
        // method reports enabled. The context argument is not read; the check uses PPostApp's
        // application context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        if (PPostApp.getAppContext() == null) {
            return true;
        }
        return NotificationManagerCompat.from(PPostApp.getAppContext()).areNotificationsEnabled();
    }

    /**
     * 检查应用是否已获得任一位置权限（精确/后台 或 粗略）。
     *
     * @param context 上下文
     * @return 任一位置权限已授予时返回 true
     */
    public static boolean checkOldAppPermissionGranted(Context context) {
        boolean hasLocationPermission = false;
        boolean hasCoarseLocationPermission = false;
        try {
            PackageManager pm = context.getPackageManager();
            // From API 29, fine or background location counts as the precise permission; earlier
            // releases check fine location only. Coarse location is checked in both branches.
            if (Build.VERSION.SDK_INT >= 29) {
                hasLocationPermission = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED ||
                        pm.checkPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                hasCoarseLocationPermission = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            } else {
                hasLocationPermission = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                hasCoarseLocationPermission = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One granted permission is enough. An exception leaves both flags false, so the result is
        // false.
        if (hasLocationPermission || hasCoarseLocationPermission) {
            return true;
        } else {
            return false;
        }
    }

}
