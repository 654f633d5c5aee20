// Stands in for loopj android-smart-image-view (com.loopj.android.image) SmartImageTask: loads a
// SmartImage when run (on a worker thread) and hands the bitmap to its handler on the UI thread.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SmartImageTask implements Runnable {
	private static final int BITMAP_READY = 0;

	private OnCompleteHandler onCompleteHandler;
	private SmartImage image;
	private Context context;

	/** Receives the loaded bitmap (null on failure) on the main thread. */
	public static class OnCompleteHandler extends Handler {
		public OnCompleteHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			onComplete((Bitmap) msg.obj);
		}

		public void onComplete(Bitmap bitmap) {
		}
	}

	public abstract static class OnCompleteListener {
		public abstract void onComplete();
	}

	public SmartImageTask(Context context, SmartImage image) {
		this.image = image;
		this.context = context;
	}

	@Override
	public void run() {
		if (image != null) {
			Bitmap bitmap = image.getBitmap(context);
			if (onCompleteHandler != null) {
				onCompleteHandler.sendMessage(onCompleteHandler.obtainMessage(BITMAP_READY, bitmap));
			}
			context = null;
		}
	}

	public void setOnCompleteHandler(OnCompleteHandler handler) {
		this.onCompleteHandler = handler;
	}
}
