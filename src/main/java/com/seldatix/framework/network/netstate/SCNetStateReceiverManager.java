/*
 * Broadcast receiver that reacts to the system connectivity action or its own custom action. On
 * either, it re-reads network state through SCNetStateUtil, stores it in static fields and pushes
 * it to every registered observer. The state and the observer list are static, so every instance
 * and the static query methods share them. checkIsNetworkAvailable refreshes that state without
 * notifying anyone. sendBroadcastcheckNetworkState hands the custom action to the base class, so a
 * receiver listening for it can run the full notify path.
 */
package com.seldatix.framework.network.netstate;

import android.content.Context;
import android.content.Intent;

import com.seldatix.framework.broadcast.SCReceiverManager;
import com.seldatix.framework.util.log.SCPrint;

import java.util.ArrayList;

public class SCNetStateReceiverManager extends SCReceiverManager {
	/**
	 * Shared by all instances; duplicates are kept, so an observer registered twice is called
	 * twice per change.
	 */
	private static ArrayList<INetChangeObserver> sNetChangeObserverArrayList = new ArrayList<INetChangeObserver>() ;
	private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	public static final String SC_ANDROID_NET_CHANGE_ACTION = "sc.android.net.conn.CONNECTIVITY_CHANGE";
	private static Boolean sNetworkAvailable = false;
	/**
	 * Null until a check finds a connection; it is not reset on disconnect, so it keeps the last
	 * connected type.
	 */
	private static SCNetStateUtil.NetType sNetType;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(ANDROID_NET_CHANGE_ACTION)
				|| intent.getAction().equalsIgnoreCase(
				SC_ANDROID_NET_CHANGE_ACTION)) {
			if (!SCNetStateUtil.isNetworkAvailable(context)) {
				SCPrint.e(this, "onReceive-网络状态改变-->没有网络连接.");
				sNetworkAvailable = false;
			} else {
				SCPrint.e(this, "onReceive-网络状态改变-->网络连接成功.");
				sNetType = SCNetStateUtil.getAPNType();
				sNetworkAvailable = true;
			}

			// Runs on both outcomes, so observers hear disconnects as well as connects.
			this.notifyObserver();
		}
	}

	@Override
	protected ArrayList<String> buildFilterActionList() {
		ArrayList<String> list = new ArrayList<String>() ;
		list.add(SC_ANDROID_NET_CHANGE_ACTION) ;
		/**
		 * 系统会自动发送
		 */
		list.add(ANDROID_NET_CHANGE_ACTION) ;
		return list;
	}

	public static void sendBroadcastcheckNetworkState() {
		SCReceiverManager.sendBroadcast(SC_ANDROID_NET_CHANGE_ACTION);
	}

	public static Boolean isNetworkAvailable() {
		return SCNetStateReceiverManager.sNetworkAvailable;
	}

	public static Boolean checkIsNetworkAvailable(Context context) {
		if (!SCNetStateUtil.isNetworkAvailable(context)) {
			sNetworkAvailable = false;
		} else {
			sNetType = SCNetStateUtil.getAPNType();
			sNetworkAvailable = true;
		}

		return sNetworkAvailable;
	}

	public static SCNetStateUtil.NetType getAPNType() {
		return sNetType;
	}

	/**
	 * 通知观察者
	 */
	private void notifyObserver() {
		for (INetChangeObserver observer : sNetChangeObserverArrayList) {
			if (observer != null) {
				if (isNetworkAvailable())
					observer.onConnect(sNetType);
				else
					observer.onDisConnect();
			}
		}
	}

	public static void registerObserver(INetChangeObserver observer) {
		if (sNetChangeObserverArrayList == null)
			sNetChangeObserverArrayList = new ArrayList<INetChangeObserver>();
		sNetChangeObserverArrayList.add(observer);
	}

	public static void removeRegisterObserver(INetChangeObserver observer) {
		if (sNetChangeObserverArrayList != null) {
			sNetChangeObserverArrayList.remove(observer);
		}
	}


}
