/*
 * Singleton that checks the CALL_PHONE permission for a calling activity and, when it is missing,
 * requests it with the caller's request code. The caller gets the outcome in that activity's
 * onRequestPermissionsResult.
 */
package au.com.ixtenex.module.jobs.controller;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class UsePermissionManager {
    private static UsePermissionManager sInstance = null;

    private UsePermissionManager() {
    }

    /**
     * 获取 UsePermissionManager 单例对象
     *
     * @return UsePermissionManager
     */
    public static UsePermissionManager getInstance() {
        // Created lazily, and the second null check inside the lock stops two threads from each
        // creating an instance.
        if (sInstance == null) {
            synchronized (UsePermissionManager.class) {
                if (sInstance == null) {
                    sInstance = new UsePermissionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns true when a call may go ahead now, which is always the case below API 23. Returns
     * false after launching a request, in which case the caller should wait for the permission
     * result.
     */
    public boolean checkCallPhonePermission(Activity act,int requestCode){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPhonePermission(act,requestCode);
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    void requestPhonePermission(Activity act,int requestCode){
        // Both branches make the same request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(act, Manifest.permission
                .CALL_PHONE)) {

            ActivityCompat.requestPermissions(act,
                    new String[]{Manifest.permission.CALL_PHONE},
                    requestCode);
        } else {
            //这里就是直接申请就OK
            ActivityCompat.requestPermissions(act, new
                            String[]{Manifest.permission.CALL_PHONE},
                    requestCode);
        }
    }

}
