/*
 * Activity base that logs network connect and disconnect events, records itself as the app's
 * current activity, and can hold a full wake lock while in the foreground.
 */
package com.seldatix.framework.mvc.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.seldatix.framework.network.netstate.INetChangeObserver;
import com.seldatix.framework.network.netstate.SCNetStateUtil;
import com.seldatix.framework.util.log.SCPrint;

public abstract class SCBaseNetChangeActivity extends SCFrameworkBaseUIActivity implements INetChangeObserver {
	protected PowerManager powerManager = null;
	protected PowerManager.WakeLock wakeLock = null;

	@Override
	public void onConnect(SCNetStateUtil.NetType type) {
		SCPrint.d("sc_net_state_tag", this, "onConnect-----" + ">NetType=" + type.toString());
	}

	@Override
	public void onDisConnect() {
		SCPrint.d("sc_net_state_tag", this, "onDisConnect-----" + ">");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the field again on resume so it points back to this activity after another activity
		// has taken it.
		if (needUpdateCurrentActivity()) {
			mAppContext.mCurrentActivity = this;
		}
		if (needWakeLock()) {
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (needUpdateCurrentActivity()) {
			mAppContext.mCurrentActivity = this;
		}
		if (needWakeLock()) {
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (needWakeLock()) {
			if (wakeLock != null) {
				wakeLock.release();
			}
		}
	}

	/**
	 * Read in onCreate, onResume and onPause, so an override must return the same value
	 * throughout. The lock is created only when this returns true in onCreate, then acquired on
	 * each resume and released on each pause.
	 */
	public boolean needWakeLock() {
		return false;
	}
}
