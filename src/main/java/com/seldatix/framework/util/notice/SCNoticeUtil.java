/*
 * Shows long or short toasts through the application object from SCBaseFrameworkApp, so no
 * Activity context is needed. While that application is not set, the message is silently dropped.
 */
package com.seldatix.framework.util.notice;

import android.widget.Toast;

import com.seldatix.framework.application.SCBaseFrameworkApp;

public class SCNoticeUtil {

    public static void showLongToast(String msg){
        if(SCBaseFrameworkApp.getApp()!=null){
            Toast.makeText(SCBaseFrameworkApp.getApp(), msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void showShortToast(String msg){
        if(SCBaseFrameworkApp.getApp()!=null){
            Toast.makeText(SCBaseFrameworkApp.getApp(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
