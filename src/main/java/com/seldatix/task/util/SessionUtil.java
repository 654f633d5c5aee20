/*
 * Tracks the server session by reading the JSESSIONID cookie from an Apache DefaultHttpClient
 * after a request and storing it in shared preferences as "name=value", from where getSession
 * reads it back and removeSession deletes it. sHasLogin is a separate static flag that nothing in
 * this class changes.
 */
package com.seldatix.task.util;

import com.seldatix.framework.util.file.SCPreferenceOperateUtil;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.task.constant.NetConstant;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class SessionUtil implements NetConstant {
    private static final String TAG = "SessionUtil";

    /**
     * 是否已登录状态
     */
    public static Boolean sHasLogin = false;
    /**
     * shared preference 操作
     */
    private final static SCPreferenceOperateUtil scPreferenceOperate = new SCPreferenceOperateUtil();

    /**
     * update session.
     *
     * @param defaultClient DefaultHttpClient
     * @return boolean
     */
    public static Boolean updateSession(DefaultHttpClient defaultClient) {
        Boolean result = false;
        List<Cookie> cookies = defaultClient.getCookieStore().getCookies();
        // With no cookies, the stored session stays untouched and false is returned.
        if (cookies.isEmpty()) {
            SCPrint.e(TAG, "-------Cookie NONE---------");
        } else {
            // Every cookie is checked; if several are named JSESSIONID, each overwrites the stored
            // value, so the last one wins.
            for (Cookie cookie : cookies) {
                if ("JSESSIONID".equals(cookie.getName())) {
                    result = true;
                    String cookieStr = cookie.getName() + "="+ cookie.getValue();
                    SCPrint.d(TAG, "session updated");
                    scPreferenceOperate.setString("JSESSIONID", cookieStr);
                }
            }
        }
        return result;
    }

    /**
     * remove session
     */
    public static void removeSession() {
        scPreferenceOperate.remove("JSESSIONID");
    }

    /**
     * get session
     *
     * @return String
     */
    public static String getSession() {
        // Returns an empty string when no session has been saved or after removeSession.
        return scPreferenceOperate.getString("JSESSIONID", "");
    }
}
