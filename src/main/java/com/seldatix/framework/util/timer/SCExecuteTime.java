/*
 * Measures one named wall-clock interval: begin records the start, and end logs the milliseconds
 * elapsed since then under a shared log tag.
 */
package com.seldatix.framework.util.timer;

import com.seldatix.framework.constant.SCTimeConstant;
import com.seldatix.framework.util.log.SCPrint;

/**
 * @ClassName: SCExecuteTime  
 * @Description: 记时器，统一由SCExecuteTimeManager管理
 */
class SCExecuteTime implements SCTimeConstant {

    private final String infoTag;
    private long startTime;

    public SCExecuteTime(String strTag) {
        // The tag is wrapped in brackets once here, so a log line reads like " [load] execute time
        // = 12 ms".
        infoTag = " [" + strTag + "] ";
    }

    public void begin() {
        startTime = System.currentTimeMillis();
    }

    public void end() {
        long currentTime = System.currentTimeMillis();
        SCPrint.d("sc_execute_time_tag", infoTag + "execute time = " + (currentTime - startTime) + " ms");
    }
}
