/*
 * Process-wide uncaught-exception handler that writes each crash's stack trace to a log file and
 * then shuts the app down. init() must run first: it remembers the previous default handler,
 * installs this singleton in its place, and sets the app name and log directory, with external
 * storage as the default directory. On a crash, uncaughtException formats the trace and writes it
 * on a new thread to logRoot/appName/appName_crash_millis.log. It then sleeps two seconds and
 * calls SCBaseFrameworkApp.exitApp. The static helpers collect the trace text, Build fields and
 * version details for callers that assemble crash reports.
 */
package com.seldatix.framework.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.framework.util.time.SCTimeStampUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

/**
 * [全局异常捕获类]
 */
public class SCCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SCCrashHandler sInstance = new SCCrashHandler();

    /**
     * 应用名称
     */
    private String mAppName = "";
    /**
     * 日志存储根目录
     */
    private String mLogRootPath = "";

    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /** 保证只有一个CrashHandler实例 */
    private SCCrashHandler() {

    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static SCCrashHandler getInstance() {
        return sInstance;
    }

    /**
     * 初始化
     */
    public void init(String appName, String logRootPath) {
        // Saved before the swap so the previous handler can still be called from
        // uncaughtException.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // A null or empty appName leaves the previous value in place.
        if(!TextUtils.isEmpty(appName)){
            mAppName = appName;
        }

        if(!TextUtils.isEmpty(logRootPath)){
            mLogRootPath = logRootPath;
        }else{
            // If the external storage lookup throws, mLogRootPath keeps its earlier value and the
            // error is only logged.
            try {
                mLogRootPath= Environment.getExternalStorageDirectory().getPath();
            } catch (Exception e){
                SCPrint.d(SCCrashHandler.this, "SDCard默认路径获取失败。");
                e.printStackTrace();
            }

        }
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and only that case goes to the
        // saved default handler.
        if (handleException(ex)) {
            try {
                // Gives the writer thread started in handleException time to run before the
                // process exits.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            // 退出程序
            SCBaseFrameworkApp.getApp().exitApp(false);
        } else {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // The trace and message are held in final locals so the anonymous writer thread can use
        // them.
        final StackTraceElement[] stack = ex.getStackTrace();

        final String msg = getErrorInfo(ex);
        SCPrint.e(SCCrashHandler.this, "crash" + " msg =" + msg);
        new Thread() {

            @Override
            public void run() {
                // Looper.prepare gives this thread a message queue; Looper.loop at the end then
                // blocks, so the thread keeps running until the process exits.
                Looper.prepare();
                SCPrint.e(this, "程序出错啦!");
                SCPrint.e(this, "data time = " + SCTimeStampUtil.getCurrentStamp());
                String fileName = "";

                // With the default setup the name looks like SCFramework_crash_<millis>.log.
                fileName = mAppName + "_crash_" + System.currentTimeMillis() + ".log";
                FileOutputStream trace;
                // Any failure here is ignored, so an unwritable directory leaves no file and no
                // error.
                try {
                    // With the default setup from SCBaseFrameworkApp, the path is the external
                    // storage root followed by /SCFramework.
                    String filePath = mLogRootPath + File.separator + mAppName;
                    SCPrint.e(this, "crash log filePath = " + filePath);

                    File dir = new File(filePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File traceFile = new File(dir, fileName);
                    // Opened in append mode, so a file with the same name would be extended rather
                    // than overwritten.
                    trace = new FileOutputStream(traceFile, true);
                    trace.write(msg.getBytes());
                    // Frames are written one after another with no separator.
                    for (int i = 0; i < stack.length; i++) {
                        trace.write(stack[i].toString().getBytes());
                    }
                    trace.flush();
                    trace.close();
                } catch (Exception e) {
                }

                Looper.loop();
            }

        }.start();

        // Returns true for any non-null throwable, before the file write has finished.
        return true;
    }

    /**
     * 获取出错的具体信息
     *
     * @param ex
     * @return
     */
    public static String getErrorInfo(Throwable ex) {
        // Produces the same text printStackTrace prints, including any causes.
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        pw.close();

        return writer.toString();

    }

    /**
     * 获取手机信息
     *
     * @return
     */
    public static String getMobileInfo() {
        // Builds name=value lines from Build's declared fields through reflection.
        StringBuffer sb = new StringBuffer();
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                // Any exception, such as a null field value, stops the loop and returns the lines
                // gathered so far.
                String value = field.get(null).toString();
                // The size check runs before appending, so the result can pass 512 bytes by one
                // line; after that, later fields are still read but skipped.
                if (sb.toString().getBytes().length < 512) {
                    sb.append(name + "=" + value);
                    sb.append("\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取应用版本号信息（版本名称和版本号）
     *
     * @param context
     * @return
     */
    public static String getAppVersionInfo(Context context) {
        String versionStr = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, versionName 1.2 and versionCode 5 give " Version:1.2 Build:5".
            versionStr = " Version:" + packageInfo.versionName + " Build:" + packageInfo.versionCode;

            return versionStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned on any lookup failure, so callers never receive null.
        return "版本号未知";
    }



    /**
     * 获取app Id 一般指 app的包名
     *
     * @param context
     * @return
     */
    public static String getAppId(Context context) {
        return context.getPackageName();
    }




}
