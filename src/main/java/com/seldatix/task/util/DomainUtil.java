/*
 * Holds the currently selected server environment in a static field and defines each environment
 * as an enum constant that builds its base URL once, at construction, from scheme, host and
 * optional port. Callers set the environment before reading it; until then getCurDomainType
 * returns null.
 */
package com.seldatix.task.util;

import com.seldatix.framework.util.common.SCValueUtil;

/**
 * 域名切换的工具类
 */
public class DomainUtil {

    /**
     * 获取服务器的Type
     */
    public static DomainType getCurDomainType() {
        return mCurDomainType;
    }

    /**
     * 保存当前的服务器环境
     */
    public static void setCurDomainType(DomainType type) {
        mCurDomainType = type;
    }

    private static DomainType mCurDomainType;

    public enum DomainType {
        //当前开发环境
        ppost_domain_debug("https://", "debug-server.example", ""),
        ppost_domain_release("https://", "release-server.example", "");

        private final String schema;
        public final String hostName;
        public final String port;
        public String baseUrl;

        DomainType(String schema, String hostName, String port) {
            this.schema = schema;
            this.hostName = hostName;
            this.port = port;
            // 端口为空时不拼接端口号
            if (!SCValueUtil.checkStringIsEmpty(port)) {
                baseUrl = schema + hostName + ":" + port;
            } else {
                baseUrl = schema + hostName;
            }
        }

        public String getMediaUploadUrl() {
            return baseUrl + "/media";
        }
    }

}
