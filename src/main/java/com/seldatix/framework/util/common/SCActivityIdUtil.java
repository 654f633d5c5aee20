/*
 * Builds an identifier for an activity by joining its class name with every key and value of a
 * parameter bundle; a null bundle adds nothing.
 */
package com.seldatix.framework.util.common;

import android.os.Bundle;

public class SCActivityIdUtil {

    public static String computeId(Class<?> activityClass, Bundle param) {
        String activityName = activityClass.getName();
        String paramValue = bundleToString(param);
        return activityName + paramValue;
    }

    public static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle != null) {
            // Keys and values are appended without separators in key-set order, e.g. key "id" with
            // value 5 adds "id5".
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                sb.append(key);
                sb.append(value);
            }
        }
        return sb.toString();
    }
}
