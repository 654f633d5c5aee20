package au.com.ixtenex.util.audio;

/**
 * 时间辅助类
 */
public class TimeHelper {

    private static long lastClickTime;

    /**
     * True when called again within 800 ms of the last call that was let through.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
