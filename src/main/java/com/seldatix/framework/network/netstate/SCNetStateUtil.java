/*
 * Static helpers that ask Android's ConnectivityManager whether a mobile or Wi-Fi link is up and
 * which kind of network is active. One ConnectivityManager is cached from the first context passed
 * in. The no-argument variants supply SCBaseFrameworkApp.getApp() as that context. getAPNType maps
 * the active network onto the NetType enum, which SCNetStateReceiverManager stores and hands to
 * observers.
 */
package com.seldatix.framework.network.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.util.log.SCPrint;

public class SCNetStateUtil {
    private static ConnectivityManager sConnectivityManager ;

    public static ConnectivityManager getConnectivityManager(Context context) {
        // Lazily cached from whichever context arrives first; later contexts are ignored once it
        // is set.
        if (sConnectivityManager == null)
            sConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return sConnectivityManager ;
    }

    private static ConnectivityManager getConnectivityManager() {
        return getConnectivityManager(SCBaseFrameworkApp.getApp()) ;
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo[] netWorkInfos = getConnectivityManager(context).getAllNetworkInfo();

        if (netWorkInfos != null) {
            SCPrint.d("sc_net_state_tag", "网络状态 NetworkInfo[] size = " + netWorkInfos.length);
            // Only mobile and Wi-Fi entries count; other transport types are skipped even when
            // connected, and the first connected match returns true.
            for (int i = 0; i < netWorkInfos.length; i++) {
                if (netWorkInfos[i].getType() == ConnectivityManager.TYPE_MOBILE
                        || netWorkInfos[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    if (netWorkInfos[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }

        return false;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(SCBaseFrameworkApp.getApp()) ;
    }

    /**
     * 检测网络
     */
    public static boolean isNetworkConnected() {
        NetworkInfo mNetwork = getConnectivityManager().getActiveNetworkInfo();
        if (mNetwork != null) {
            // Looks at the active network only, and tests isAvailable rather than whether it is
            // connected.
            return mNetwork.isAvailable();
        }
        return false;
    }

    /**
     * 检测WiFi状态
     */
    public static boolean isWifiConnected() {
        NetworkInfo mWiFiNetworkInfo = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWiFiNetworkInfo != null) {
            return mWiFiNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * 判断MOBILE网络是否可用
     */
    public static boolean isMobileConnected() {
        NetworkInfo mMobileNetworkInfo = getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobileNetworkInfo != null) {
            return mMobileNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * 获取当前网络类型
     *
     * @return 没有活动网络时为 NONE_NET
     */
    public static NetType getAPNType() {
        NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();

        if (networkInfo == null) {
            return NetType.NONE_NET;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // The match ignores case: extra info "CMNET" lowercases to "cmnet" and yields CMNET,
            // while null or any other extra info on a mobile network yields CMWAP.
            if (networkInfo.getExtraInfo() != null
                    && networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                return NetType.CMNET;
            } else {
                return NetType.CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        // An active network of any other type, such as Ethernet, also reports NONE_NET.
        return NetType.NONE_NET;
    }

    public enum NetType {
        WIFI,
        CMNET,
        CMWAP,
        NONE_NET
    }



}
