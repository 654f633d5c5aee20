package com.seldatix.framework.util.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.broadcast.SCReceiverManager;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.framework.util.notice.SCDialogFactory;

import java.util.ArrayList;

/**
 * APK的下载管理器
 */
public class SCAppUpdateManager extends SCReceiverManager implements IAppUpdate {

    /**
     * The only action registered by buildFilterActionList, and the same action that
     * sendAppUpdateBroadcase sends.
     */
    public static final String APP_UPDATE_ACTION = "app_update_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // The cast expects the extras to hold a serialized SCAppUpdateEntity; a null value reaches
        // showAppUpdateDialog, which logs an error.
        final SCAppUpdateEntity appUpdateEntity = (SCAppUpdateEntity) extras.getSerializable("");
        showAppUpdateDialog(appUpdateEntity);
    }

    /**
     * 广播apk的升级提示操作
     */
    public void sendAppUpdateBroadcase() {
        sendBroadcast(APP_UPDATE_ACTION);
    }

    @Override
    protected ArrayList<String> buildFilterActionList() {
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add(APP_UPDATE_ACTION);
        return actionList;
    }

    @Override
    public void showAppUpdateDialog(SCAppUpdateEntity entity) {
        if (entity != null) {
            String appUrl = entity.appUrl;
            if (appUrl != null && !appUrl.startsWith("http://")) {
                String downUrl = "http://" + appUrl;
                SCPrint.d(this, "downUrl=" + downUrl);
            }
        } else {
            SCPrint.e(this, "没有软件更新相关的数据，无法更新。");
        }
    }

    /**
     * @param appUpdateEntity
     * @Title: showDialog
     */
    public void showDialog(final SCAppUpdateEntity appUpdateEntity) {
        // flag 0 shows nothing, 1 offers a later or immediate update, and 2 marks an update that
        // must happen; any other value also shows nothing.
        int flag = appUpdateEntity.flag;
        String updateInfo = appUpdateEntity.updateInfo;
        if (flag == 0) {// 正常的 不更新
        } else if (flag == 1) {// 可更新 可不更新
            SCDialogFactory.newAlert(SCBaseFrameworkApp.getApp().mCurrentActivity, "提示:软件更新", updateInfo, "稍后更新", "马上更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        } else if (flag == 2) {// 必须更新的
            SCDialogFactory.newAlert(SCBaseFrameworkApp.getApp().mCurrentActivity, "提示:软件更新", updateInfo, "取消", "马上更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Starts the download with needShowLoadingView true, so the horizontal
                    // progress dialog appears and dismissing it cancels the task.
                    new SCApkDownloadTask(this, "下载apk", true).startUpdateApp(appUpdateEntity);
                }
            }).show();
        }
    }
}
