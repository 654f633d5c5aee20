/*
 * Static helpers that wrap common system hand-offs (viewing a URL, launching another app, dialing,
 * opening wireless settings, installing or removing an APK) by building an intent and starting it
 * from the given context. A separate helper turns an intent's extras into text. Each method logs
 * through SCPrint first, which prints only while its debug flag is on. Only launchOtherApp and
 * callPhone catch failures; the other starters let startActivity exceptions reach the caller.
 */
package com.seldatix.framework.util.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.seldatix.framework.util.log.SCPrint;

import java.io.File;
import java.util.Set;

public class SCIntentUtil {

    private final static String TAG = "SCIntentUtil";


    public static void openURL(Context context, String url) {
        SCPrint.d(TAG, "openURL-->" + url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }


    /**
     * Returns true once the launch intent has been started. A package with no launchable activity
     * makes getLaunchIntentForPackage return null, and the resulting exception, like any other
     * start failure, is logged and yields false.
     */
    public static boolean launchOtherApp(Context context,String packageName) {
        SCPrint.d(TAG,"launchOtherApp packageName-->"+packageName);
        try {
            Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // NEW_TASK lets a non-Activity context, such as the application, start the activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            SCPrint.e(TAG, "launchOtherApp:Not Found the app.....",e);
            return false;
        }
        return true;
    }

    public static void callPhone(final Context context, String phoneNo) {
        SCPrint.d(TAG, "callPhone phoneNo-->" + phoneNo);
        // The number is appended to "tel:" as given, so whatever characters it holds end up in the
        // URI unchanged.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
        // A failing start, for example without permission to place calls, is only printed, and the
        // method returns normally.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void goToSystemSetting(final Context context) {
        SCPrint.d(TAG, "goToSystemSetting---->");
        Intent mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        context.startActivity(mIntent);
    }

    public static void installApk(Context context, String apkFilePath) {
        SCPrint.d(TAG, "installApk apkFilePath ---->" + apkFilePath);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The installer receives a file URI for the path together with the APK MIME type.
        install.setDataAndType(Uri.fromFile(new File(apkFilePath)),
                "application/vnd.android.package-archive");
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }

    public static void unInstallApk(Context context, String packageName) {
        SCPrint.d(TAG, "unInstallApk packageName ---->" + packageName);
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        context.startActivity(intent);
    }

    /**
     * Returns one "key=K\tvalue=V\n" line per extra, in the order the bundle's key set yields
     * them. A null intent, or one without extras, gives an empty string. Example: extras {id=7}
     * give "key=id\tvalue=7\n".
     */
    public static String getIntentData(Intent intent) {
        StringBuffer sb = new StringBuffer();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Set<String> keySet = bundle.keySet();
                for (String key : keySet) {
                    sb.append("key=" + key + "\t");
                    sb.append("value=" + bundle.get(key) + "\n");
                }
            }
        }
        return sb.toString();
    }
}
