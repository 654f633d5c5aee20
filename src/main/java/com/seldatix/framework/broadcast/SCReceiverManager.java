/*
 * Abstract base for broadcast receivers that register themselves for the actions a subclass
 * supplies. registerReceiver builds an IntentFilter from buildFilterActionList() and registers
 * this instance as not exported. It uses the API 33 flag where that exists and a package-scoped
 * permission before it. unRegisterReceiver undoes the registration and logs, rather than throws,
 * when the receiver was not registered. Subclasses implement onReceive. The static sendBroadcast
 * sends an action through the global app, so SCBaseFrameworkApp.onCreate must have run first.
 */
package com.seldatix.framework.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.constant.SCTags;
import com.seldatix.framework.util.log.SCPrint;

import java.util.ArrayList;

/**
 * 广播接收管理器抽象类，方便统一管理
 */
public abstract class SCReceiverManager extends BroadcastReceiver implements IReceiverManager {


    /**
     * 简单的用于发送广播
     *
     * @param action 可以使用具体实现类中的常量
     */
    public static void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        // getApp() is null before onCreate and after release, so this needs a live app.
        SCBaseFrameworkApp.getApp().sendBroadcast(intent);
    }

    /**
     * 生成需要过滤的广播 Action属性值
     *
     * @return 过滤属性列表
     */
    protected abstract ArrayList<String> buildFilterActionList();

    /**
     * 注册
     *
     * @param context 上下文
     */
    @Override
    public void registerReceiver(Context context) {
        SCPrint.d(SCTags.BROADCAST_TAG, this, "-->registerReceiver !");
        IntentFilter filter = new IntentFilter();
        ArrayList<String> filterActionList = buildFilterActionList();
        // A null list gives an empty filter, so the receiver is registered but matches no action.
        if (filterActionList != null) {
            for (String action : filterActionList) {
                filter.addAction(action);
            }
        }
        // Context.RECEIVER_NOT_EXPORTED exists only from API 33, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the flag has no effect; the app's signature permission keeps other apps out.
            context.registerReceiver(this, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * 解注册
     *
     * @param context 上下文
     */
    @Override
    public void unRegisterReceiver(Context context) {
        try {
            SCPrint.d(SCTags.BROADCAST_TAG, this, "-->unRegisterReceiver !");
            context.unregisterReceiver(this);
        } catch (Exception e) {
            // The failure is only logged, so calling this twice or before registering has no
            // effect beyond a log line.
            SCPrint.e(SCTags.BROADCAST_TAG, this.getClass().getSimpleName(), e);
        }
    }

    /**
     * 广播接收过程
     *
     * @param context 上下文
     * @param intent  意图
     */
    @Override
    public abstract void onReceive(Context context, Intent intent);

}
