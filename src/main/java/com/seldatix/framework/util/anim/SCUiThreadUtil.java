package com.seldatix.framework.util.anim;

import android.os.Looper;
import android.os.MessageQueue;

public class SCUiThreadUtil {
    /**
     * The handler is added to the calling thread's queue, so that thread must have a Looper.
     */
    public static void runOnUiThread(MessageQueue.IdleHandler idleHandler) {
        Looper mainLooper = Looper.getMainLooper();
        MessageQueue messageQueue = Looper.myQueue();
        messageQueue.addIdleHandler(idleHandler);
    }
}
