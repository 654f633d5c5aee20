package com.seldatix.framework.util.anim;

import android.os.Looper;
import android.os.MessageQueue;

public class SCUiThreadUtil {
    /**
     * The handler is added to the main thread's queue, so it may be called from any thread.
     */
    public static void runOnUiThread(MessageQueue.IdleHandler idleHandler) {
        Looper mainLooper = Looper.getMainLooper();
        MessageQueue messageQueue = mainLooper.getQueue();
        messageQueue.addIdleHandler(idleHandler);
    }
}
