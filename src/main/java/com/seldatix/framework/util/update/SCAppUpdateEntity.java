/*
 * Carries the data for one app update: an update level in flag, the download URL, the text shown
 * to the user, an optional file name, and an optional HttpClient for the download.
 */
package com.seldatix.framework.util.update;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.mvc.model.SCBaseEntity;

import org.apache.http.client.HttpClient;

/**
 * APK下载的数据model
 */
public class SCAppUpdateEntity extends SCBaseEntity {
    public int flag;
    public String appUrl;
    public String updateInfo;
    public String apkName;
    public HttpClient httpClient;

    public SCAppUpdateEntity() {
    }

    public SCAppUpdateEntity(int flag, String appUrl, String updateInfo) {
        this.flag = flag;
        this.appUrl = appUrl;
        this.updateInfo = updateInfo;
    }

    public String getApkName() {
        // Computed lazily from the application name and then cached, so an app named Demo yields
        // Demo.apk unless apkName was already set.
        if (apkName == null) {
            String base = SCBaseFrameworkApp.getApp().getAppName();
            apkName = base + ".apk";
        }
        return apkName;
    }
}
