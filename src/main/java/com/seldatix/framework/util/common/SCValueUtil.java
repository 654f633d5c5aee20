package com.seldatix.framework.util.common;

import com.seldatix.framework.application.SCBaseFrameworkApp;

public class SCValueUtil {

    /**
     * True for null, "" and text made only of blanks.
     */
    public static boolean checkStringIsEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Reads a string resource through the application context.
     */
    public static String getString(int resId) {
        return SCBaseFrameworkApp.getApp().getString(resId);
    }
}
