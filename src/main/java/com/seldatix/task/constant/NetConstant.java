/*
 * HTTP header names, JSON response key names and server base URLs shared by the networking
 * classes, which implement this interface so they can use the names unqualified. Interface fields
 * are implicitly static and final. HOST_BASE_URL and XMPP_chat_url call
 * DomainUtil.getCurDomainType() once, when the interface is initialized, and keep that value
 * afterwards.
 */
package com.seldatix.task.constant;

import com.seldatix.task.util.DomainUtil;

public interface NetConstant {
    
    /** http请求头部字段名 */
    public static final String SESSION_ID = "JSESSIONID";
    public static final String COOKIE = "Cookie";
    /** 超时或登录失败的提示信息 */
    public static final String SESSION_TIMEOUT_ERRORINFO = "超时或登陆失败，请重新登录";
    /** 最上层相关数据 */
    public static final String ROOT = "root";
    /**
     * Key names expected at the top level of a response JSON object, alongside ROOT.
     */
    public static final String TOTAL_PROPERTY = "totalProperty";
    public static final String SUCCESS = "success";
    public static final String SYSERR = "syserr";
    public static final String DATA = "data";
    /** 最外层的jsonObject名称 **/
    public static final String CMD = "cmd";

    
    /* staging server url */
    public final String STAGING_WEB_BASE_URL = "https://staging-web.example";

    /* prd server url */
    public final String SENDER_HTTPS_URL = "https://members.example/";

    /* test server url */
    public final String SENDER_TEST_URL = "http://members-test.example/";


    /**
     * Unlike SENDER_HTTPS_URL and SENDER_TEST_URL, these API host bases do not end with a slash.
     */
    public final String GoogleApi_Host_BASE_URL = "https://www.googleapis.com";

    public final String GoogleMapApi_HOST_BASE_URL = "https://maps.googleapis.com/maps/api";

    public final String MapBoxApi_Host_Base_URL = "https://api.mapbox.com";
    
    /** 当前环境下的服务器主机地址 */
    public final String HOST_BASE_URL = DomainUtil.getCurDomainType().baseUrl;

    /** 当前环境下的XMPPhost */
    public final String XMPP_chat_url = DomainUtil.getCurDomainType().hostName;
    
}
