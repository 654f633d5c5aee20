/*
 * Builds progress and alert dialogs around one static tracked instance. Every builder method runs
 * dismissDialog first, then configures a ProgressDialog or an AlertDialog.Builder, then registers
 * the result through updateDialogInstance. That method's dismiss listener clears the field when
 * that same dialog closes. The preset call-phone, network-settings and exit dialogs are thin
 * wrappers over newAlert that route their negative button to SCIntentUtil or to the caller's
 * listener.
 */
package com.seldatix.framework.util.notice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.SCResLoader;
import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.framework.util.intent.SCIntentUtil;

/**
 * Tracks at most one dialog. Each factory call dismisses the previous one, and the returned dialog
 * is not shown; the caller must call show(). showAlertTwoBtn returns nothing and shows its own.
 */
public class SCDialogFactory {

    /**
     * Holds the dialog last returned by a factory method, or null once it is dismissed. It is read
     * and written without locking.
     */
    private static Dialog sDialogInstance;

    /**
     * type is a ProgressDialog style constant such as STYLE_SPINNER or STYLE_HORIZONTAL.
     * cancelable governs both the back key and touches outside the dialog.
     */
    public static ProgressDialog newProgressDialog(final Context context, String message, int type, boolean cancelable) {
        dismissDialog();

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(type);
        // Determinate mode, so the horizontal style draws the progress value set on it rather than
        // an endless animation.
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);

        progressDialog.setMessage(message);
        updateDialogInstance(progressDialog);
        return progressDialog;
    }

    public static ProgressDialog newProgressDialog(final Context context, String message) {
        return newProgressDialog(context, message, ProgressDialog.STYLE_SPINNER, false);
    }

    public static ProgressDialog newProgressHorizontalDialog(final Context context, String message) {
        return newProgressDialog(context, message, ProgressDialog.STYLE_HORIZONTAL, false);
    }

    /**
     * Clears the field directly instead of waiting for the dismiss listener, so the field is null
     * on return.
     */
    public static void dismissDialog() {
        if (sDialogInstance != null) {
            sDialogInstance.dismiss();
            sDialogInstance = null;
        }
    }

    @Deprecated
    public static void showDialog() {
        // Does nothing when no dialog is tracked, including after the tracked one has been
        // dismissed.
        if (sDialogInstance != null) {
            sDialogInstance.show();
        }
    }

    public static void showAlertTwoBtn(Context context, int titleRid, String msg, int positiveTextRid
            , int negativeTextRid, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // The three resource IDs are turned into strings through SCValueUtil before the alert is
        // built.
        newAlert(context
                , SCValueUtil.getString(titleRid)
                , msg
                , SCValueUtil.getString(positiveTextRid)
                , SCValueUtil.getString(negativeTextRid)
                , positiveListener
                , negativeListener).show();
    }

    /**
     * A null or empty title is replaced by the application's app_name string, and a null or empty
     * message is left unset. A null button text omits that button, while a null listener gets one
     * that just dismisses the dialog.
     */
    public static Dialog newAlert(Context context, String title, String message, String positiveText,
                                  String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        dismissDialog();

        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        if (!SCValueUtil.checkStringIsEmpty(message)) {
            localBuilder.setMessage(message);
        }

        if (!SCValueUtil.checkStringIsEmpty(title)) {
            localBuilder.setTitle(title);
        } else {
            // Looked up in the application's resources, not the framework's, by the name app_name.
            int appName = SCResLoader.getInstance().getStringID(RManager.RType.ApplicationType, "app_name");
            localBuilder.setTitle(appName);
        }

        if (positiveText != null) {
            if (positiveListener == null) {
                localBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            } else {
                localBuilder.setPositiveButton(positiveText, positiveListener);
            }
        }

        if (negativeText != null) {
            if (negativeListener == null) {
                localBuilder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            } else {
                localBuilder.setNegativeButton(negativeText, negativeListener);
            }
        }

        AlertDialog localAlertDialog = localBuilder.create();
        updateDialogInstance(localAlertDialog);
        return localAlertDialog;
    }

    public static Dialog newAlert(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener) {
        // The negative button is left out because its text is passed as null.
        return newAlert(context, title, message, positiveText, null, positiveListener, null);
    }

    /**
     * Texts map by index to the positive, neutral and negative buttons, and entries past the third
     * are ignored. A text without a listener at its index gets a null listener. Example: texts
     * {"OK","Later"} with one listener give OK with that listener and a neutral Later with none.
     * Unlike newAlert, title and message are checked only for null, so an empty string is still
     * set.
     */
    public static Dialog newAlertDialog(Context context, String title, String message, String[] buttonTexts, DialogInterface.OnClickListener... listeners) {

        dismissDialog();

        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        if (title != null) {
            localBuilder.setTitle(title);
        }
        if (message != null) {
            localBuilder.setMessage(message);
        }

        if (buttonTexts.length > 0) {
            if (listeners == null || listeners.length < 1) {
                localBuilder.setPositiveButton(buttonTexts[0], null);
            } else {
                localBuilder.setPositiveButton(buttonTexts[0], listeners[0]);
            }
        }
        if (buttonTexts.length > 1) {
            if (listeners == null || listeners.length < 2) {
                localBuilder.setNeutralButton(buttonTexts[1], null);
            } else {
                localBuilder.setNeutralButton(buttonTexts[1], listeners[1]);
            }

        }
        if (buttonTexts.length > 2) {
            if (listeners == null || listeners.length < 3) {
                localBuilder.setNegativeButton(buttonTexts[2], null);
            } else {
                localBuilder.setNegativeButton(buttonTexts[2], listeners[2]);
            }
        }

        AlertDialog localAlertDialog = localBuilder.create();
        updateDialogInstance(localAlertDialog);
        return localAlertDialog;
    }

    public static Dialog newCallPhoneDialog(final Context context, final String phoneNumber) {
        // The first text becomes the positive button, which only dismisses because its listener is
        // null. The negative button places the call through SCIntentUtil.callPhone.
        return newAlert(context, "联系我们", "是否拨打热线:" + phoneNumber, "取消", "确定", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SCIntentUtil.callPhone(context, phoneNumber);
            }
        });
    }

    public static Dialog newSetNetWorkDialog(final Context context) {
        // Same layout as the call dialog, except that the negative button opens the wireless
        // settings screen.
        return newAlert(context, "提示", "是否跳转到设置网络？", "取消", "确定", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SCIntentUtil.goToSystemSetting(context);
            }
        });
    }

    public static Dialog newExitDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // The caller's listener goes on the negative button, and the positive one only dismisses.
        return newAlert(context, "提示", "确定退出程序吗？", "取消", "确定", null, onClickListener);
    }

    private static void updateDialogInstance(final Dialog dialog) {
        sDialogInstance = dialog;
        if (sDialogInstance != null) {
            sDialogInstance.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The identity check keeps a late dismiss of an older dialog from clearing a
                    // newer one tracked since. Setting another dismiss listener on the returned
                    // dialog replaces this one, which leaves the field to be cleared only by
                    // dismissDialog.
                    if (sDialogInstance == dialog) {
                        sDialogInstance = null;
                    }
                }
            });
        }
    }
}
