package com.seldatix.framework.util.time;

public class SCTimeStampUtil {

    /**
     * 当前时间戳（毫秒）
     */
    public static long getCurrentStamp() {
        return System.currentTimeMillis();
    }
}
