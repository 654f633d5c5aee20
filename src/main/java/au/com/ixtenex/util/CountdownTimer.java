/*
 * Counts seconds down from mStartSecond to mEndSecond on a java.util.Timer thread. Each tick is
 * posted through a Handler, so the listener receives onChange(second, type) on the handler's
 * thread. start replaces any running timer, and stop cancels it and posts a cancel message.
 */
package au.com.ixtenex.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("all")
public class CountdownTimer {
	// 开始倒计时
	public static final int COUNT_DOWN_START = 0x0001;
	// 倒计时结束
	public static final int COUNT_DOWN_END = 0x0002;
	// 倒计时移除
	public static final int COUNT_DOWN_CANCEL = 0x0003;

	private int mStartSecond = 60;
	private int mEndSecond = 0;
	private Timer mTimer;
	private OnChangeListener mOnChangeListener;
	// 回调
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mOnChangeListener != null) {
				mOnChangeListener.onChange(msg.arg1, msg.what);
			}
		}
	};

	public OnChangeListener getOnChangeListener() {
		return mOnChangeListener;
	}

	// Listener
	public void setOnChangeListener(OnChangeListener listener) {
		this.mOnChangeListener = listener;
	}

	public interface OnChangeListener {
		void onChange(int second, int type);
	}

	public int getStartSecond() {
		return mStartSecond;
	}

	public void setStartSecond(int mStartSecond) {
		this.mStartSecond = mStartSecond;
	}

	public int getEndSecond() {
		return mEndSecond;
	}

	public void setEndSecond(int mEndSecond) {
		this.mEndSecond = mEndSecond;
	}

	// 开始倒计时
	public void start() {
		countDown();
	}

	private void countDown() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			// The count is copied when the task is created, so changing mStartSecond afterwards
			// does not affect a countdown already running.
			int startSecond = mStartSecond;

			@Override
			public void run() {
				int type = COUNT_DOWN_START;
				// The first tick fires immediately, then one per second. With the defaults 60 and
				// 0, seconds 60 down to 0 arrive as start ticks; at -1, stop posts a cancel with
				// 0, and then the end message with -1 follows.
				if (startSecond < mEndSecond) {
					// 倒计时结束
					type = COUNT_DOWN_END;
					stop();
				}
				sendHandlerMessage(type, startSecond);
				startSecond--;
			}
		}, 0, 1000);
	}

	// 移除倒计时
	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}
		sendHandlerMessage(COUNT_DOWN_CANCEL, 0);
	}

	private void sendHandlerMessage(int what, int count) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = count;
		mHandler.sendMessage(msg);
	}
}
