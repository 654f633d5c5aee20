/*
 * Device and launcher helpers built on the framework application singleton. They cover screen size
 * and status-bar height, a fixed scale for known resolutions, and shortcut creation by broadcast.
 * They also check orientation against the current activity, resolve a package's launch intent, and
 * return to the home screen. Most methods read SCBaseFrameworkApp.getApp(); the orientation and
 * home-screen methods also dereference its mCurrentActivity, so it must be set before they are
 * called.
 */
package com.seldatix.framework.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nostra13.universalimageloader.utils.L;
import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;
import com.seldatix.framework.util.log.SCPrint;

import java.util.List;

public class SCPhoneUtil {
    private static final String TAG = "Device_Info";

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) SCBaseFrameworkApp.getApp().getSystemService(
                Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) SCBaseFrameworkApp.getApp().getSystemService(
                Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height dimension ID from the platform's internal R class by
            // reflection, then converts it to pixels. Any failure is logged and 0 is returned.
            c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            // The field holds an int resource ID, parsed back from its string form.
            int height = Integer.parseInt(c.getField("status_bar_height").get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            L.e("get status bar height fail");
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static double getScale(Activity context) {
        double scale = 1.0;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        SCPrint.d(TAG, "mobile display = " + screenWidth + " * " + screenHeight);
        SCPrint.d(TAG, "mobile density = " + density);
        // 480 * 800
        if (screenWidth == 480 && screenHeight == 800) {
            scale = 1.0;
        } else if (screenWidth == 320 && screenHeight == 480) {
            scale = 0.67;
        } else if (screenWidth == 240 && screenHeight == 320) {
            scale = 0.5;
        }
        return scale;
    }

    public static void createShortCut(Class<?> clazz, int appNameId, int iconResId) {
        // Broadcasts a launcher request to add a home-screen shortcut whose target intent opens
        // clazz in this app.
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 是否允许重复创建
        addShortcutIntent.putExtra("duplicate", false);
        // 快捷方式的标题
        String shortName = SCBaseFrameworkApp.getApp().getString(appNameId);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortName);
        // 快捷方式的图标
        Parcelable icon = Intent.ShortcutIconResource.fromContext(SCBaseFrameworkApp.getApp(),
                iconResId);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        Intent myIntent = new Intent(SCBaseFrameworkApp.getApp(), clazz);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        SCBaseFrameworkApp.getApp().sendBroadcast(addShortcutIntent);
    }

    public static void createShortCut(RManager.RType resType, Class<?> clazz) {
        int appNameStringId = SCResLoader.getInstance().getStringID(resType, "app_name");
        int appIconDrawableId = SCResLoader.getInstance().getDrawableID(resType, "app_icon");
    }

    public static boolean isCurrentOrientation(String targetOrientation) {
        // A null target counts as a match.
        if (targetOrientation == null) {
            return true;
        }
        int targetOrientationValue = 0;
        // Any string containing "portrait" maps to portrait; every other string, such as
        // "landscape" or "", maps to landscape.
        final boolean isPortrait = targetOrientation.contains("portrait");
        if (isPortrait) {
            targetOrientationValue = Configuration.ORIENTATION_PORTRAIT;
        } else {
            targetOrientationValue = Configuration.ORIENTATION_LANDSCAPE;
        }
        // Compares against the configuration of the framework's current activity rather than the
        // application's.
        if (SCBaseFrameworkApp.getApp().mCurrentActivity.getResources().getConfiguration().orientation != targetOrientationValue) {
            return false;
        }

        return true;
    }

    public static Intent getlaunchIntent(String appPackage) {
        // Returns null without querying the package manager when SCValueUtil.checkStringIsEmpty
        // flags the package name.
        if (SCValueUtil.checkStringIsEmpty(appPackage)) {
            return null;
        }

        Intent intent = SCBaseFrameworkApp.getApp().getPackageManager()
                .getLaunchIntentForPackage(appPackage);
        final boolean isHasLaunchIntent = intent != null;
        if (isHasLaunchIntent) {
            // Returns the launch intent only if at least one activity resolves it; otherwise the
            // result is null.
            final List<ResolveInfo> list = SCBaseFrameworkApp.getApp().getPackageManager()
                    .queryIntentActivities(
                            intent, 0);
            final boolean isHasActivity = list != null && list.size() > 0;
            if (isHasActivity) {
                return intent;
            }
        }
        return null;
    }

    public static void goToHomeScreen() {
        try {
            // First tries the standard home intent from the current activity, with NEW_TASK so the
            // home activity starts in its own task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            SCBaseFrameworkApp.getApp().mCurrentActivity.startActivity(intent);
        } catch (Exception e) {
            // If that throws, falls back to an explicit launcher component, and any exception
            // there is ignored.
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.putExtra("GOHOME", "GOHOME");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setClassName("com.android.launcher", "com.android.launcher.HomeScreen");
                SCBaseFrameworkApp.getApp().mCurrentActivity.startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }

}
