/*
 * Request parameters for the version-update call. They carry the OS type, app version and device
 * model name as public fields, set directly or through the three-argument constructor.
 */
package com.seldatix.task.model.outpacket;

/** 版本更新相关的请求参数 */
public class OutPacketEntity10001 extends OutPacketBaseEntity {

    private static final long serialVersionUID = -5271711767064578432L;

    /** 操作系统类型 */
    public String devType;

    /** app的版本号 */
    public String version;

    /** 手机型号名称 */
    public String devName;

    public OutPacketEntity10001() {
        super();
    }

    public OutPacketEntity10001(String devType, String version, String devName) {
        super();
        this.devType = devType;
        this.version = version;
        this.devName = devName;
    }

}
