package com.seldatix.framework.crash;

/**
 * 业务层 crash 日志实体类
 */
public class SCCrashLogEntity {
    /**
     * Always "1"; the other fields start null until they are assigned.
     */
    public final String osType = "1";
    public String appId;// 应用的包名
    public String mobileInfo;// 手机信息
    public String appVersionInfo;// 应用版本号信息
    public String crashLog;// crash 日志
}
