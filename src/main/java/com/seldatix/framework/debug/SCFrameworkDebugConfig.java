/*
 * Turns framework debug mode on or off by delegating to SCPrint's debug-log switches.
 */
package com.seldatix.framework.debug;

import com.seldatix.framework.util.log.SCPrint;

public class SCFrameworkDebugConfig {

    public static void openDebugMode() {
        SCPrint.openDebugLog();

    }

    public static void closeDebugMode() {

        SCPrint.closeDebugLog();

    }

}
