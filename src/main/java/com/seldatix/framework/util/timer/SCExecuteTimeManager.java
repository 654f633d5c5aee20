/*
 * Keeps named timers in a static map so a measurement can be started and finished from different
 * places by tag; begin must come before end for the same tag.
 */
package com.seldatix.framework.util.timer;

import com.seldatix.framework.util.log.SCPrint;

import java.util.HashMap;

/**
 * @ClassName: SCExecuteTimeManager  
 * @Description: 计时管理器
 */
public class SCExecuteTimeManager {

    private static HashMap<String, SCExecuteTime> scExecuteTimeMap = new HashMap<String, SCExecuteTime>();

    public static void begin(String tag) {
        SCExecuteTime scExecuteTime = new SCExecuteTime(tag);
        scExecuteTime.begin();
        // A second begin with the same tag replaces the earlier timer, which restarts that
        // measurement.
        scExecuteTimeMap.put(tag, scExecuteTime);
    }

    public static void end(String tag) {
        SCExecuteTime scExecuteTime = scExecuteTimeMap.get(tag);
        if (scExecuteTime != null) {
            scExecuteTime.end();
            // The timer is removed after logging, so a second end for the same tag reports an
            // error.
            scExecuteTimeMap.remove(tag);
        } else {
            SCPrint.e("error", "不存在begin-infoTag：" + tag);
        }
    }

    public static void reset() {
        scExecuteTimeMap.clear();
    }
}
