/*
 * getAllCrashLog returns a new, empty, modifiable list on each call.
 */
package com.seldatix.framework.crash;

import java.util.ArrayList;

/**
 * crash日志文件 管理类
 */
public class SCCrashLogManager {

    /**
     * 获取crash日志列表
     *
     * @return
     */
    public static ArrayList<SCCrashLogEntity> getAllCrashLog() {
        return new ArrayList<>();
    }


}
