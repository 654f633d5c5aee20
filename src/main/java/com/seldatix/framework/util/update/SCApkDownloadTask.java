/*
 * Downloads an APK in the background into a download folder on external storage while driving a
 * horizontal progress dialog. startUpdateApp stores the entity and starts the task. onBackground
 * streams the file and publishes percent progress, which onRunningProgressUpdate applies to the
 * dialog, then returns the file's Uri, or null when storage is not mounted. Dismissing the dialog
 * cancels the task, and failures become toasts chosen by exception type.
 */
package com.seldatix.framework.util.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.nostra13.universalimageloader.utils.L;
import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.task.SCAbsAsyncTask;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.framework.util.notice.SCDialogFactory;
import com.seldatix.framework.util.notice.SCNoticeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * @ClassName: SCApkDownloadTask
 * @Description: APK下载任务
 */
public class SCApkDownloadTask extends SCAbsAsyncTask<SCAppUpdateEntity, Integer, Object> {

    private Integer progressCount = 0;
    ProgressDialog progressDialog;
    /**
     * Set by startUpdateApp before execution; executeDataValidate skips its check while this is
     * null.
     */
    private SCAppUpdateEntity entity;

    public SCApkDownloadTask(Object activity, String strName, boolean needShowLoadingView) {
        super(activity, strName, needShowLoadingView);
    }

    ProgressDialog mCancelProgressDialog = null;

    @Override
    public void showCancelProgress() {
        mCancelProgressDialog = SCDialogFactory.newProgressDialog(SCBaseFrameworkApp.getApp().mCurrentActivity, "取消下载任务···");
        mCancelProgressDialog.show();
    }

    @Override
    public void dismissCancelProgress() {
        if (mCancelProgressDialog != null && mCancelProgressDialog.isShowing()) {
            mCancelProgressDialog.dismiss();
        }
    }

    @Override
    public void showProgress(String message) {
        // The dialog exists only when the task was created with needShowLoadingView true;
        // dismissProgress relies on the same flag.
        if (mNeedShowLoadingView) {
            progressDialog = SCDialogFactory.newProgressHorizontalDialog(SCBaseFrameworkApp.getApp().mCurrentActivity, "下载进度");
            progressDialog.setCancelable(true);
            // Any dismissal, whether the user backs out or dismissProgress closes it, calls
            // cancelTask.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancelTask();
                }
            });
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (mNeedShowLoadingView) {
            progressDialog.dismiss();
        }
    }

    public void startUpdateApp(SCAppUpdateEntity entity) {
        this.entity = entity;
        // Storing the entity before execute makes it available to executeDataValidate and
        // installApk.
        super.execute(entity);
    }

    @Override
    public Object onBackground(SCAppUpdateEntity... param) throws Exception {
        SCAppUpdateEntity entity = param[0];
        String url = entity.appUrl;
        String apkName = entity.getApkName();
        File file = null;

        //检测SDCARD
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String saveFilePath = getSavePath();
            URL urlObject;
            InputStream instream;
            HttpResponse response;
            HttpURLConnection conn = null;
            long length = 0;
            // There are two download paths, a plain HttpURLConnection or the caller's HttpClient;
            // both yield a content length and an input stream for the shared copy loop below.
            if (entity.httpClient == null) {// 没有指定HttpClient时使用HttpURLConnection
                urlObject = new URL(url);
                conn = (HttpURLConnection) urlObject.openConnection();
                conn.connect();
                // getContentLength returns -1 when the server sends no length, and the progress
                // formula below then reports 0.
                length = conn.getContentLength();
                instream = conn.getInputStream();
            } else {// 使用指定的HttpClient下载
                HttpClient httpClient = entity.httpClient;
                HttpGet httpGet = new HttpGet(url);
                response = httpClient.execute(httpGet);
                length = response.getEntity().getContentLength();
                instream = response.getEntity().getContent();
            }

            File filePath = new File(saveFilePath);
            if (!filePath.exists()) {
                filePath.mkdir();
            }

            file = new File(saveFilePath, apkName);
            if (file.exists()) {
                // Any earlier file with the same name is removed, so the download starts from an
                // empty file.
                file.delete();
            }
            // try-with-resources closes both the network stream and the file, and the finally
            // block also disconnects the HttpURLConnection when that path was used.
            try (instream; FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] buf = new byte[1024];
                int numread = 0;
                long total = 0;
                while ((numread = instream.read(buf)) > 0) {
                    total += numread;
                    // Percent is total divided by length, times 100, truncated: 512000 of 2048000
                    // bytes gives 25, and an unknown length keeps it at 0.
                    int progress = length > 0 ? (int) (((float) total / length) * 100) : 0;
                    //更新进度
                    progressCount = progress;
                    publishProgress(progressCount);
                    fileOutputStream.write(buf, 0, numread);
                    // Cancellation is checked once per chunk of up to 1024 bytes, after that chunk
                    // has been written.
                    if (this.isCancelled()) {
                        break;
                    }
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

        } else {
            SCPrint.e(this, "没有SDCard的时候--是否需要支持更新。");
        }

        Object objDownload = null;
        if (file != null) {
            // file stays null only when storage was not mounted, so in that case the result is
            // null.
            objDownload = Uri.fromFile(file);
        }
        return objDownload;
    }

    @Override
    public void onFailure(Exception exception) {
        String result = exception.getMessage();
        // SocketException is a subclass of IOException, so it must be tested first to get its own
        // message; any other exception shows its own message.
        if (exception instanceof MalformedURLException) {
            result = "下载地址不合法！";
        } else if (exception instanceof SocketException) {
            result = "网络通信异常！";
        } else if (exception instanceof IOException) {
            result = "文件操作流异常。！";
        }
        SCNoticeUtil.showLongToast(result);
    }

    private String getSavePath() {
        // Gives the external storage root followed by "download", the folder that both
        // onBackground and installApk use.
        String saveFilePath = Environment.getExternalStorageDirectory() + File.separator;
        saveFilePath += "download";
        return saveFilePath;
    }

    @Override
    public void onRunningProgressUpdate(Integer... progress) {
        super.onRunningProgressUpdate(progress);
        SCPrint.d("Progress", "文件的下载进度--->" + progress[0]);
        // progressDialog is null when no loading view was requested, so in that case progress is
        // only logged.
        if (progressDialog != null) {
            progressDialog.setProgress(progress[0]);
        }
    }

    @Override
    public void onSuccess(Object result) {
        L.d("fcy", "result=" + result);
    }

    /**
     * 下载数据校验
     */
    @Override
    public String executeDataValidate() {
        if (entity != null) {
            String url = entity.appUrl;
            if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {//url不合法
                return "下载地址不合法";
            }
        }
        return null;
    }

    /*
     * 数据合法性校验失败时调用的方法
     */
    public void onValidateError() {
        SCNoticeUtil.showLongToast("下载地址不合法，无法下载。");
    }

    private void installApk() {
        // Rebuilds the path the download wrote to, and does nothing if that file is absent.
        File apkFile = new File(getSavePath(), entity.getApkName());
        if (!apkFile.exists()) {
            return;
        }
        SCPrint.d(this, "ApkFile path--->" + apkFile.toString());
        installApk(SCBaseFrameworkApp.getApp().mCurrentActivity, apkFile.toString());
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, String saveFileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + saveFileName), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 检查SDcard
     */
    private boolean sdCardCheck() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
