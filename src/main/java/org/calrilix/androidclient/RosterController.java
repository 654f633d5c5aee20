/*
 * Binds to the XMPP service and passes connection state on to a CallBack listener. onCreate must
 * run first: it builds the service intent, the ServiceConnection and the remote roster callback.
 * onResume binds with these, and onPause unregisters the callback and unbinds. Once connected, the
 * binder is wrapped in serviceAdapter, the remote callback is registered and the listener gets the
 * current state. Remote state changes are posted to the Handler's thread before they reach the
 * listener.
 */
package org.calrilix.androidclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import org.calrilix.androidclient.data.XmppConfigurationHelper;
import org.calrilix.androidclient.data.CalrilixConfiguration;
import org.calrilix.androidclient.preferences.AccountPrefs;
import org.calrilix.androidclient.service.IXMPPRosterService;
import org.calrilix.androidclient.service.XMPPService;
import org.calrilix.androidclient.util.ConnectionState;

public class RosterController {

	public interface CallBack {
		// XMPP service connection state changed
		void onXmppServiceConnection(ConnectionState state);

		// Roster callback
		void onRosterCallback(ConnectionState state);
	}

	/**
	 * No-op listener that keeps mCallBack non-null, so callers never need a null check;
	 * setCallBack falls back to it when given null.
	 */
	public static final CallBack EMPTY_CALLBACK = new CallBack() {
		@Override
		public void onXmppServiceConnection(ConnectionState state) {
		}

		@Override
		public void onRosterCallback(ConnectionState state) {
		}
	};

	/**
	 * Null until onServiceConnected runs, so isConnected and isConnecting test it before use.
	 */
	public XMPPRosterServiceAdapter serviceAdapter;

	private static final String TAG = "RosterController";

	private IXMPPRosterCallback.Stub rosterCallback;
	/**
	 * Built without a Looper argument, so it posts to the looper of the thread that constructs
	 * this controller.
	 */
	private Handler mainHandler = new Handler();
	private ServiceConnection xmppServiceConnection;
	private Intent xmppServiceIntent;

	private CallBack mCallBack = EMPTY_CALLBACK;
	private Context mContext;
	private CalrilixConfiguration mConfig;

	public RosterController(Context context, CalrilixConfiguration config) {
		mContext = context;
		mConfig = config;
	}

	public void onCreate() {
		registerXMPPService();
		createUICallback();
	}

	private void registerXMPPService() {
		Log.i(TAG, "called startXMPPService()");
		xmppServiceIntent = new Intent(mContext, XMPPService.class);
		xmppServiceIntent.setAction("org.calrilix.androidclient.XMPPSERVICE");
		xmppServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.i(TAG, "called onServiceConnected()");
				serviceAdapter = new XMPPRosterServiceAdapter(
						IXMPPRosterService.Stub.asInterface(service));
				// Relies on onCreate having built rosterCallback before onResume binds the
				// service.
				serviceAdapter.registerUICallback(rosterCallback);
				Log.i(TAG,
						"getConnectionState(): "
								+ serviceAdapter.getConnectionState());
				ConnectionState cs = serviceAdapter.getConnectionState();
				mCallBack.onXmppServiceConnection(cs);

				// Reconnect if required
				if (mConfig.reconnect_required &&
						cs == ConnectionState.ONLINE) {
					serviceAdapter.disconnect();
					serviceAdapter.connect();
				} else if (mConfig.presence_required && isConnected()) {
					serviceAdapter.setStatusFromConfig();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.i(TAG, "called onServiceDisconnected()");
			}
		};
	}

	private void createUICallback() {
		rosterCallback = new IXMPPRosterCallback.Stub() {

			@Override
			public void connectionStateChanged(final int connectionstate)
					throws RemoteException {

				// Binder callbacks arrive off the Handler's thread, so the listener call is posted
				// to that thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The int is used as an index into ConnectionState.values(), so it must
						// lie between 0 and values().length minus 1.
						ConnectionState cs = ConnectionState.values()[connectionstate];
						mCallBack.onRosterCallback(cs);
					}
				});

			}
		};
	}

	public void onResume() {
		bindXMPPService();
	}
	
	public void onPause() {
		// Unregister before unbinding so the service stops calling back into this controller.
		if(serviceAdapter != null) serviceAdapter.unregisterUICallback(rosterCallback);
		unbindXMPPService();
	}
	


	public boolean isConnected() {
		return serviceAdapter != null && serviceAdapter.isAuthenticated();
	}

	private void unbindXMPPService() {
		try {
			// unbindService throws IllegalArgumentException when this connection is not bound, for
			// example onPause without an earlier onResume.
			mContext.unbindService(xmppServiceConnection);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Service wasn't bound!");
		}
	}

	private void bindXMPPService() {
		mContext.bindService(xmppServiceIntent, xmppServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	public void stopService() {
		mContext.stopService(xmppServiceIntent);
	}

	public boolean isConnecting() {
		return serviceAdapter != null &&
				serviceAdapter.getConnectionState() == ConnectionState.CONNECTING;
	}

	public void toggleConnection() {
		if (!mConfig.jid_configured) {
			mContext.startActivity(new Intent(mContext, AccountPrefs.class));
			return;
		}

		// Counting connecting as connected means a toggle during a connection attempt cancels it.
		boolean connected = isConnected() || isConnecting();

		// The auto-connect preference is stored as the inverse of the current state, so toggling
		// while connected saves false.
		mConfig.updatePrefs(XmppConfigurationHelper.setAutoConnect(
				mContext, !connected));
		if (connected) {
			// disable service
			serviceAdapter.disconnect();
			mContext.stopService(xmppServiceIntent);
		} else {
			// enable service
			startConnection(false);
		}
	}

	public void startConnection(boolean isNewAccount) {
		// The extra is set on the shared intent, so later startService and bindService calls carry
		// the last value set.
		xmppServiceIntent.putExtra("create_account",isNewAccount);
		mContext.startService(xmppServiceIntent);
	}

	public CallBack getCallBack() {
		return mCallBack;
	}

	public void setCallBack(CallBack callBack) {
		mCallBack = callBack != null ? callBack : EMPTY_CALLBACK;
	}

}
