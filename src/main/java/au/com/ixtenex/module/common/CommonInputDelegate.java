/*
 * Holds one process-wide state for the shared text-input screen: the Init that describes what to
 * edit, the callback to run when input is done, and one local broadcast receiver. The input screen
 * reads the Init and sends its result as a broadcast on CALL_BACK_ACTION, and the receiver turns
 * the extras back into a call on the current callback. Callers must set the Init and the callback
 * and register the receiver before they open the screen.
 */
package au.com.ixtenex.module.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.InputType;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.ixtenex.application.PPostApp;

import java.io.Serializable;

public class CommonInputDelegate implements Serializable {

	private static final long serialVersionUID = 1L;
	private OnInputComplete mInputComplete;
	private Init init;
	/**
	 * Transient, so a registered receiver is left out when the delegate is serialized.
	 */
	private transient CommonInputReceiver receiver;

	private static CommonInputDelegate sInstance = null;
	public static final String CALL_BACK_ACTION = "CommonInput.CALL_BACK_ACTION";

	public interface OnInputComplete {
		public void onComplete(String content, int requestCode, int resultCode);
	}

	public static abstract class Init {
		public abstract String getValue();

		public String getTitle() {
			return "Title";
		}

		public String getHintText() {
			return "Enter...";
		}

		public int getInputType() {
			return InputType.TYPE_CLASS_TEXT;
		}

		public abstract int getRequestCode();
	}

	public class CommonInputReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// With no callback set the broadcast is dropped; a missing request or result extra
			// arrives as -1.
			if (mInputComplete != null) {
				if (intent != null) {
					String content = intent.getStringExtra("CALL_BACK_CONTENT");
					int requestCode = intent.getIntExtra("REQUEST_CODE", -1);
					int resultCode = intent.getIntExtra("RESULT_CODE", -1);
					mInputComplete.onComplete(content, requestCode, resultCode);
				}
			}
		}
	}

	public static CommonInputDelegate getInstance() {
		if (sInstance == null) {
			synchronized (CommonInputDelegate.class) {
				// Checked again under the lock, so two threads that both pass the first check
				// create only one instance.
				if (sInstance == null) {
					sInstance = new CommonInputDelegate();
				}
			}
		}
		return sInstance;
	}

	private CommonInputDelegate() {

	}

	public void sendCommonInputCallBackBroadcast(String content, int request, int resultCode) {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(PPostApp.getApp());
		// The extra keys here must match the keys read in CommonInputReceiver.
		Intent intent = new Intent(CALL_BACK_ACTION);
		intent.putExtra("CALL_BACK_CONTENT", content);
		intent.putExtra("REQUEST_CODE", request);
		intent.putExtra("RESULT_CODE", resultCode);
		broadcastManager.sendBroadcast(intent);
	}

	public void registerCommonInputReceiver(Context context) {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		IntentFilter filter = new IntentFilter(CALL_BACK_ACTION);
		// a single receiver is enough, it always forwards to the current callback
		if (receiver == null) {
			receiver = new CommonInputReceiver();
			// A second call before unregistering does nothing, so one broadcast reaches the
			// callback only once.
			broadcastManager.registerReceiver(receiver, filter);
		}
	}

	public void unRegisterCommonInputReceiver(Context context) {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
		if (receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
			// Resetting to null lets the next register call create and register a fresh receiver.
			receiver = null;
		}
	}

	public OnInputComplete getInputComplete() {
		return mInputComplete;
	}

	public void setInputComplete(OnInputComplete inputComplete) {
		this.mInputComplete = inputComplete;
	}

	public Init getInit() {
		// When no Init is stored, a default one with empty text and request code 0 is created and
		// kept, so the input screen never reads a null Init.
		if (init == null) {
			init = new Init() {
				@Override
				public String getValue() {
					return "";
				}

				@Override
				public int getRequestCode() {
					return 0;
				}
			};
		}
		return init;
	}

	public void setInit(Init init) {
		this.init = init;
	}

	public void clear() {
		// Only the callback is dropped; the Init and any registered receiver stay.
		mInputComplete = null;
	}

}
