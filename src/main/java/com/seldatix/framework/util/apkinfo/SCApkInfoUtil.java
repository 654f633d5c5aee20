/*
 * Reads the app's own version name and version code from the package manager, using the framework
 * application as context. getVersionName falls back to "1.0" when the package name is null or the
 * lookup fails. getVersionCode returns the numeric code as a string padded to at least two
 * characters.
 */
package com.seldatix.framework.util.apkinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.seldatix.framework.application.SCBaseFrameworkApp;

public class SCApkInfoUtil {

    public static String getVersionName() {
        Context context = SCBaseFrameworkApp.getApp();
        PackageManager manager = context.getPackageManager();
        String versionName = "1.0";
        try {
            if (SCBaseFrameworkApp.getApp().getPackageName() != null) {
                PackageInfo info = manager.getPackageInfo(SCBaseFrameworkApp.getApp()
                        .getPackageName(),
                        0);
                versionName = info.versionName;
                return versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getVersionCode() {
        Context context = SCBaseFrameworkApp.getApp();
        PackageManager manager = context.getPackageManager();
        String versionCode = "";
        try {
            PackageInfo info = manager.getPackageInfo(SCBaseFrameworkApp.getApp().getPackageName(),
                    0);
            // Appending the int to the empty string turns it into text, e.g. code 7 becomes "7".
            versionCode += info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The fallback code already has two characters, so the padding below leaves it as is.
            versionCode = "01";
        }
        // Pads single-digit codes only: "7" becomes "07", while "12" is returned unchanged.
        if (versionCode.length() < 2) {
            versionCode = "0" + versionCode;
        }
        return versionCode;
    }
}
