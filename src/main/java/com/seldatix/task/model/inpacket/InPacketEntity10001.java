/*
 * Version-check response. Its public fields flag, appUrl and updateInfo are filled either by JSON
 * parsing through the inherited parseData or by the three-argument constructor.
 */
package com.seldatix.task.model.inpacket;

/** 版本更新检查结果 */
public class InPacketEntity10001 extends InPacketBaseEntity {

    private static final long serialVersionUID = -2941322695310460997L;
    
    public int flag;
    public String appUrl;
    public String updateInfo;
    

    /** 是否需要强制更新 **/
    public boolean needForceUpdate() {
        // Only a flag value of 2 means a forced update. Every other value, including the default
        // 0, returns false.
        return flag == 2;
    }

    public InPacketEntity10001(int flag, String appUrl, String updateInfo) {
        super();
        this.flag = flag;
        this.appUrl = appUrl;
        this.updateInfo = updateInfo;
    }

    public InPacketEntity10001() {
        super();
    }

    @Override
    public String toString() {
        return "InPacketEntity10001 [flag=" + flag + ", appUrl=" + appUrl + ", updateInfo=" + updateInfo
                + "]";
    }
}
