/*
 * Contract for receivers that register and unregister themselves on a Context.
 */
package com.seldatix.framework.broadcast;

import android.content.Context;

/**
 * 广播接收器统一管理
 */
public interface IReceiverManager {
    void registerReceiver(Context context);

    void unRegisterReceiver(Context context);
}
