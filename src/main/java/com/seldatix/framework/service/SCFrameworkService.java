/*
 * Framework service that publishes itself as a static instance while it is alive and announces its
 * start by broadcast. startService and stopService begin named timers through
 * SCExecuteTimeManager, and onCreate and onDestroy end them, which measures the time from request
 * to lifecycle callback. getInstance returns null before onCreate and after onDestroy.
 */
package com.seldatix.framework.service;

import android.content.Intent;
import android.os.IBinder;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.framework.util.timer.SCExecuteTimeManager;

public class SCFrameworkService extends SCBaseTaskService {
    protected String CLASS_NAME;
    private static SCFrameworkService sInstance;

    public static SCFrameworkService getInstance() {
        return sInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        CLASS_NAME = this.getClass().getSimpleName();//初始化类name
        SCPrint.d(this, "SCFrameworkService onCreate...");
        SCExecuteTimeManager.end("startService");
        // Set before the broadcast so receivers reacting to start completion can already reach the
        // service through getInstance.
        sInstance = this;
        //发送service已经执行完complate广播
        SCServiceStateReceiverManager.sendBroadcast(SCServiceStateReceiverManager.SCFramework_Service_Action);//service启动完成广播
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }

    @Override
    public void onDestroy() {
        sInstance = null;
        // The parent onDestroy cancels all tasks this service owns.
        super.onDestroy();

        SCExecuteTimeManager.end("stopService");
    }

    public static void startService(Class<?> serviceClass) {
        SCExecuteTimeManager.begin("startService");
        // Uses the application as context, so this can be called without an Activity; the matching
        // timer end happens only when the started class is this service or a subclass.
        Intent intent = new Intent(SCBaseFrameworkApp.getApp(), serviceClass);
        SCBaseFrameworkApp.getApp().startService(intent);
    }

    public static void stopService(Class<?> serviceClass) {
        SCExecuteTimeManager.begin("stopService");
        Intent intent = new Intent(SCBaseFrameworkApp.getApp(), serviceClass);
        SCBaseFrameworkApp.getApp().stopService(intent);
    }
}
