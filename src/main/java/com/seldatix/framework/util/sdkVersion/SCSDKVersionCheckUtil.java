/*
 * Reports whether the device's running Android API level has reached each of several platform
 * releases, by comparing Build.VERSION.SDK_INT with the matching Build.VERSION_CODES constant, so
 * callers can guard calls that older platforms lack.
 */
package com.seldatix.framework.util.sdkVersion;

import android.os.Build;

/**
 * SDK 版本判断
 */
public class SCSDKVersionCheckUtil {

    /**
     * Private so the class is used only through its static checks and is never instantiated.
     */
    private SCSDKVersionCheckUtil() {
    }

    /**
     * @return 是否超过 1.6 版本
     */
    public static boolean hasExceed1_6() {
        // The test is inclusive: a device running exactly this release returns true, not only
        // later ones.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT);
    }

    /**
     * @return 是否超过 2.0 版本
     */
    public static boolean hasExceed2_0() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR);
    }

    /**
     * @return 是否超过 2.2 版本
     */
    public static boolean hasExceed2_2() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO);
    }

    /**
     * @return 是否超过 2.3 版本
     */
    public static boolean hasExceed2_3() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
    }

    /**
     * @return 是否超过 3.0 版本
     */
    public static boolean hasExceed3_0() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * @return 是否超过 3.1 版本
     */
    public static boolean hasExceed3_1() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1);
    }

    /**
     * @return 是否超过 4.0 版本
     */
    public static boolean hasExceed4_0() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    /**
     * @return 是否超过 4.1 版本
     */
    public static boolean hasExceed4_1() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }
}
