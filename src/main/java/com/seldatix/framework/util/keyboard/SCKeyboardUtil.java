package com.seldatix.framework.util.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class SCKeyboardUtil {

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard of the activity's window. With no focused view the decor view's window
     * token is used, so it also works from onPause.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, view);
    }

    /**
     * 隐藏键盘，view为当前获得输入的控件
     */
    public static void hideKeyboard(Context context, View view) {
        getInputMethodManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘，view需要能够获得焦点
     */
    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        getInputMethodManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Whether the keyboard is open for the given view. The view may be null (getCurrentFocus()),
     * then the input method state of the whole window is asked.
     */
    public static boolean isShowing(Context context, View view) {
        InputMethodManager imm = getInputMethodManager(context);
        if (view == null) {
            return imm.isActive();
        }
        return imm.isActive(view);
    }

    /**
     * For screens whose input sits in a dialog: the window is told to keep the keyboard hidden as
     * well, because the dialog's field may no longer be the activity's focus.
     */
    public static void hideDialogKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard(activity);
    }
}
