/*
 * Resource names used to look up the app's name string and icon.
 */
package com.seldatix.framework.constant;

public interface AppInfoConstant {
    String appStringIdName = "app_name";
    String appIconIdName = "app_icon";
}
