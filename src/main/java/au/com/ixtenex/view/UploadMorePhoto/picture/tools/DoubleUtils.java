package au.com.ixtenex.view.UploadMorePhoto.picture.tools;

import android.os.SystemClock;

/**
 * Guards against a second tap arriving before the first one's screen or dialog is up.
 */
public class DoubleUtils {

    private static long lastClickTime;

    /**
     * True when the previous call was less than timeMillis ago. Every call that is not caught
     * starts a new interval.
     */
    public static boolean isFastDoubleClick(long timeMillis) {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && time - lastClickTime < timeMillis) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
