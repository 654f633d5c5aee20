/*
 * Looks up the target activity name stored for a source activity name in a static map, returning
 * null when the map has no entry for it.
 */
package com.seldatix.framework.util.activity;

import java.util.HashMap;

public class SCRedirectUtil {

    private static HashMap<String, String> mRedirectMap = new HashMap<String, String>();

    public static String getTargetActivityName(String sourcetActivityName) {
        return mRedirectMap.get(sourcetActivityName);
    }
}
