/*
 * Base Application that wires up framework-wide services when the process starts and tears them
 * down on exit. onCreate keeps this instance in a static field for getApp(), installs the global
 * crash handler, registers a network-state receiver plus an observer, and starts the long-running
 * framework service. The observer passes connect and disconnect events on to mCurrentActivity, but
 * only when that activity itself implements INetChangeObserver. release() clears the static
 * reference and the current activity, while exitApp() closes activities through the exit manager,
 * stops services and ends the process.
 */
package com.seldatix.framework.application;

import android.app.Activity;
import android.app.Application;

import com.seldatix.framework.constant.SCTags;
import com.seldatix.framework.crash.SCCrashHandler;
import com.seldatix.framework.mvc.controller.manager.SCExitAppManager;
import com.seldatix.framework.network.netstate.INetChangeObserver;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.network.netstate.SCNetStateUtil;
import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;
import com.seldatix.framework.service.SCFrameworkService;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.framework.util.timer.SCExecuteTimeManager;

import junit.framework.Assert;

public class SCBaseFrameworkApp extends Application {
    /**
     * Set in onCreate from the runtime class, so a subclass gets its own simple name; it is null
     * before onCreate runs.
     */
    protected String CLASS_NAME;
    /**
     * Read by the network observer to forward events; this class only clears it, so it must be
     * assigned from outside.
     */
    public Activity mCurrentActivity = null;
    private static SCBaseFrameworkApp sAppContext;// application类定义静态变量持有它的引用
    private SCNetStateReceiverManager scSCNetStateReceiverManager = null;

    public static SCBaseFrameworkApp getApp() {
        return sAppContext;
    }

    public static void setApp(SCBaseFrameworkApp app) {
        sAppContext = app;
    }


    /**
     * Resolves the resource ID by name through SCResLoader and asserts it is not -1 before loading
     * the string, so an unknown name fails the assertion instead of returning null.
     */
    public String getString(RManager.RType type, String stringName) {
        int stringID = SCResLoader.getInstance().getStringID(type, stringName);
        Assert.assertTrue(stringID != -1);
        return getString(stringID);
    }


    @Override
    public void onCreate() {
        CLASS_NAME = getClass().getSimpleName();
        SCPrint.d(SCBaseFrameworkApp.this, "SCBaseFrameworkApp onCreate.....");
        super.onCreate();
        // Must be set before anything calls getApp(), such as the crash handler on a crash or
        // SCReceiverManager.sendBroadcast.
        sAppContext = (SCBaseFrameworkApp) getApplicationContext();//赋值
        SCCrashHandler crashHandler = SCCrashHandler.getInstance();
        // A null log root makes the handler fall back to external storage, so crash logs land in
        // an SCFramework folder there.
        crashHandler.init("SCFramework", null);
        scSCNetStateReceiverManager = new SCNetStateReceiverManager();
        scSCNetStateReceiverManager.registerReceiver(this);
        // The observer is registered through a static method, apart from the receiver instance
        // registered just above; events then reach mNetChangeObserver.
        SCNetStateReceiverManager.registerObserver(mNetChangeObserver);
        startAppService();
    }

    /**
     * 需要保持长久运行的服务
     */
    public void startAppService() {
        SCFrameworkService.startService(SCFrameworkService.class);
        SCExecuteTimeManager.begin("Loading");
    }


    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        release();
    }

    @Override
    public void onLowMemory() {
        // 低内存的时候执行
        super.onLowMemory();
        // Nothing is released: the app keeps running and still needs getApp() and mCurrentActivity.
    }

    /**
     * 释放一些资源
     */
    protected void release() {
        // getApp() returns null after this, so later static callers must handle null.
        sAppContext = null;
        mCurrentActivity = null;

    }

    /**
     * 退出app
     */
    public void exitApp(boolean isDestroyJVM) {

        // Activities are closed first, then services are stopped, then the process is killed.
        SCExitAppManager.exitApp();

        // 销毁所有服务类
        stopAllServices();

        // 杀死进程
        android.os.Process.killProcess(android.os.Process.myPid());

        // isDestroyJVM only chooses the exit status: 0 when true, 1 otherwise.
        if (isDestroyJVM) {
            // 销毁JVM
            System.exit(0);
        } else {
            System.exit(1);
        }
    }

    /**
     * 销毁所有服务类
     */
    public void stopAllServices() {

        // 销毁所有通用服务类
        SCFrameworkService.stopService(SCFrameworkService.class);
    }

    /**
     * 网络状态监听，将状态改变转发给实现了 INetChangeObserver 的当前 Activity
     */
    private final INetChangeObserver mNetChangeObserver = new INetChangeObserver() {


        @Override
        public void onDisConnect() {
            SCPrint.d(SCTags.NET_STATE_TAG, SCBaseFrameworkApp.this, "onDisConnect----->");
            // Events are dropped when no activity is current or when it does not implement
            // INetChangeObserver.
            if (null != mCurrentActivity && mCurrentActivity instanceof INetChangeObserver) {
                INetChangeObserver basActivity = (INetChangeObserver) mCurrentActivity;
                basActivity.onDisConnect();
            }
        }

        @Override
        public void onConnect(SCNetStateUtil.NetType type) {
            SCPrint.d(SCTags.NET_STATE_TAG, SCBaseFrameworkApp.this, "onConnect----->" + "NetType=" + type.toString());
            if (null != mCurrentActivity && mCurrentActivity instanceof INetChangeObserver) {
                INetChangeObserver basActivity = (INetChangeObserver) mCurrentActivity;
                basActivity.onConnect(type);
            }
        }
    };

    public void sendCheckNetStateBroadcast() {
        // Triggers a network-state check through SCNetStateReceiverManager's static method.
        SCNetStateReceiverManager.sendBroadcastcheckNetworkState();
    }

    public String getAppName() {
        // Returns the runtime class's simple name, the same value as CLASS_NAME after onCreate,
        // not the app label.
        return this.getClass().getSimpleName();
    }

}
