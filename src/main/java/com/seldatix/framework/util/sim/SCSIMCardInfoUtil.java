/*
 * Reads SIM details through the system TelephonyManager, taken from the framework application
 * object, and classifies the carrier by IMSI prefix. getProvidersType calls getIMSI and maps known
 * prefixes to SIMCardType constants, falling back to Others. Each call fetches the service anew,
 * so nothing is cached.
 */
package com.seldatix.framework.util.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.seldatix.framework.application.SCBaseFrameworkApp;

/**
 * Android获取手机SIM卡运营商及IMSI号码
 * @ClassName: SCSIMCardInfoUtil  
 */
public class SCSIMCardInfoUtil {

    /**
     * SIM卡分类枚举类型
     * @ClassName: SIMCardType
     */
    public enum SIMCardType {
        /**
         * 已知运营商
         */
        LianTong("中国联通"), YiDong("中国移动"), DianXin("中国电信"),
        /**
         * 别的运营商
         */
        Others("其他服务商");

        /**
         * Display name given by each constant's constructor, read directly by callers since there
         * is no getter.
         */
        public String simCardTypeName;// 运营商名称

        private SIMCardType(String name) {
            this.simCardTypeName = name;
        }
    }

    /**
     * 获取SIM卡的IMSI号码
     * @Title: getIMSI
     * @return String
     */
    public static String getIMSI() {
        TelephonyManager telephonyManager = (TelephonyManager) SCBaseFrameworkApp.getApp().getSystemService(
                Context.TELEPHONY_SERVICE);
        // The value is passed through unchanged, so callers must handle a null IMSI as
        // getProvidersType does.
        return telephonyManager.getSubscriberId();
    }

    /**
     * 获取SIM卡（手机）的本机号码
     * @Title: getNativePhoneNumber
     * @return String 返回类型
     */
    public static String getNativePhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) SCBaseFrameworkApp.getApp().getSystemService(
                Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }

    /**
     * 获取SIM卡的运营商
     * @Title: getProvidersType
     * @return SIMCardType 返回类型
     */
    public static SIMCardType getProvidersType() {
        String strSIMProvider = getIMSI();
        if (strSIMProvider == null) {// 无SIM卡时IMSI为空
            return SIMCardType.Others;
        }
        // Matching is by string prefix, tested in order: an IMSI starting with 46002 becomes
        // YiDong, and any prefix not listed here, such as 46005, falls through to Others.
        if (strSIMProvider.startsWith("46000") || strSIMProvider.startsWith("46002")
                || strSIMProvider.startsWith("46007")) {
            return SIMCardType.YiDong;
        } else if (strSIMProvider.startsWith("46001") || strSIMProvider.startsWith("46006")) {
            return SIMCardType.LianTong;
        } else if (strSIMProvider.startsWith("46003") || strSIMProvider.startsWith("46011")) {
            return SIMCardType.DianXin;
        } else {
            return SIMCardType.Others;
        }
    }
}
