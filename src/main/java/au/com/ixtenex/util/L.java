/*
 * Gates every Android log call on the public isDebug flag and decorates it. The tag is prefixed
 * with the calling file, method and line, found by walking the stack, and the message is built by
 * bracketing each argument. Each public level method calls filterNullTag, which sets stackIndex to
 * 3 before getCallerInfo reads the stack and resets it to 1. The right caller frame is therefore
 * found only when these helpers are reached through exactly one public method. isDebug starts
 * false, so nothing is logged until a caller sets it.
 */
package au.com.ixtenex.util;

import android.util.Log;

/**
 * log日志信息显示
 */
public class L {

    private static final String LogTag = "log";

    private L() {

    }

    /**
     * 是否开启日志
     */
    public static boolean isDebug;

    /**
     * 为true时打印调用类名
     */
    private static final boolean showCallerTag = true;

    /**
     * 是否显示最后一个调用者的信息
     */
    private static final boolean showLastCallerInfo = false;

    /**
     * Index into the stack trace read by getCallerInfo; shared static state that filterNullTag
     * sets and getCallerInfo resets after each read.
     */
    private static int stackIndex = 1;

    // 根据自己的project工程包名
    public static String packageName = "au.com.ixtenex";

    /**
     * Send a verbose message.
     */
    public static void v(Object tagObj, Object... objs) {
        if (isDebug) {
            Log.v(filterNullTag(tagObj), filterNullMsg(objs));
        }
    }

    /**
     * Send a verbose message with throwable.
     */
    public static void v(Object tagObj, Object msg, Throwable tr) {
        if (isDebug) {
            Log.v(filterNullTag(tagObj), filterNullMsg(msg), tr);
        }
    }

    /**
     * Send a debug message.
     */
    public static void d(Object tagObj, Object... objs) {
        if (isDebug) {
            Log.d(filterNullTag(tagObj), filterNullMsg(objs));
        }
    }

    /**
     * Send a debug message with throwable.
     */
    public static void d(Object tagObj, Object msg, Throwable tr) {
        if (isDebug) {
            Log.d(filterNullTag(tagObj), filterNullMsg(msg), tr);
        }
    }

    /**
     * Send a info message.
     */
    public static void i(Object tagObj, Object... objs) {
        if (isDebug) {
            Log.i(filterNullTag(tagObj), filterNullMsg(objs));
        }
    }

    /**
     * Send a info message with throwable.
     */
    public static void i(Object tagObj, Object msg, Throwable tr) {
        if (isDebug) {
            Log.i(filterNullTag(tagObj), filterNullMsg(msg), tr);
        }
    }

    /**
     * Send a warning message.
     */
    public static void w(Object tagObj, Object... objs) {
        if (isDebug) {
            Log.w(filterNullTag(tagObj), filterNullMsg(objs));
        }
    }

    /**
     * Send a warning message with throwable.
     */
    public static void w(Object tagObj, Object msg, Throwable tr) {
        if (isDebug) {
            Log.w(filterNullTag(tagObj), filterNullMsg(msg), tr);
        }
    }

    /**
     * Send a error message.
     */
    public static void e(Object tagObj, Object... objs) {
        if (isDebug) {
            Log.e(filterNullTag(tagObj), filterNullMsg(objs));
        }
    }

    /**
     * Send a error message with throwable.
     */
    public static void e(final Object tagObj, final Object msg, final Throwable tr) {
        if (isDebug) {
            Log.e(filterNullTag(tagObj), filterNullMsg(msg), tr);
        }
    }


    //----------------------------以下方法对上面的打印方法进行优化处理-----------------------------------

    private static String filterNullMsg(Object... objs) {
        // Wraps each argument in brackets, so ("a", 5, null) gives "[a][5][null]" and no arguments
        // give an empty string. A single msg from the throwable overloads arrives as a one-element
        // array, so a null msg also prints "[null]".
        StringBuilder sb = new StringBuilder();
        if(objs != null){
            for (Object obj : objs) {
                sb.append('[').append(obj).append(']');
            }
        }else{
            sb.append("[null]");
        }
        return sb.toString();
    }

    /**
     * 过滤log打印的tag
     */
    private static synchronized String filterNullTag(Object tagObj) {
        // A String tag is used as is; any other object contributes its class's simple name, and
        // null becomes "null".
        String tag = tagObj == null ? "null" : (tagObj instanceof String ? tagObj.toString() : tagObj.getClass().getSimpleName());
        // Frame 0 is getCallerInfo, 1 this method, 2 the public level method and 3 its caller, so
        // 3 selects the code that asked to log.
        stackIndex = 3;
        tag = showCallerTag ? ("【" + getCallerInfo() + "】" + tag) : tag;
        return tag;
    }

    private static String getCallerInfo() {
        StackTraceElement[] sts = (new Exception()).getStackTrace();
        String info = "";
        StackTraceElement caller = sts[stackIndex];
        if (caller.getFileName() != null) {
            String fileName = caller.getFileName();
            // Drops the extension, e.g. "MainActivity.java" becomes "MainActivity"; frames without
            // file info fall back to the bare "log" prefix.
            fileName = fileName.substring(0, fileName.indexOf("."));
            info = LogTag + "_" + fileName + "_" + caller.getMethodName() + ":" + caller.getLineNumber();
        } else {
            info = LogTag;
        }
        stackIndex = 1; //回置
        if (showLastCallerInfo) {
            info += getLastCallerInfo(sts);
        }
        return info;
    }

    private static String getLastCallerInfo(StackTraceElement[] elements) {
        int index = 0;
        StackTraceElement caller = null;
        for (int i = 0; i < elements.length; i++) {
            // Walks from the top of the stack while class names contain packageName and stops at
            // the first frame outside it, so index ends on the deepest consecutive in-package
            // frame; if frame 0 is outside, index stays 0.
            if (elements[i].getClassName().indexOf(packageName) != -1) {
                index = i;
            } else {
                break;
            }
        }
        caller = elements[index];
        if (caller.getFileName() != null) {
            String fileName = caller.getFileName();
            fileName = fileName.substring(0, fileName.indexOf("."));
            return " by " + fileName + ":" + caller.getLineNumber();
        }
        return null;
    }
}
