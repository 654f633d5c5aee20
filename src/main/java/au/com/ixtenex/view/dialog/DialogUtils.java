/*
 * Static factories for the app's dialogs, grouped in three kinds. The first kind builds
 * CommonDialog instances with a title, a message and confirm or cancel buttons, and the
 * showCommonDialog variants display one straight away. The second kind builds CommonDialog date
 * and date-time pickers, handing the created pickers back through one-element array parameters so
 * the caller can read the chosen values later. The third kind builds plain Dialogs on
 * newCustomDialog and turns them into full-width sheets with a chosen gravity and animation. Every
 * CommonDialog or VideoDialog built here has its title divider turned off, and no factory except
 * showCommonDialog calls show().
 */
package au.com.ixtenex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.SwitchTabView;

/**
 * 常用的Dialog生成
 */
public class DialogUtils {

    /**
     * Sets both buttons with caller-chosen labels and listeners; the cancel button stays visible.
     */
    public static CommonDialog createCommonDialog(Context context, String title, String message, String confirmButtonText,
                                                  String cancelButtonText,
                                                  DialogInterface.OnClickListener confirmListener,
                                                  DialogInterface.OnClickListener cancelListener) {
        CommonDialog mCommonDialog = new CommonDialog(context);
        mCommonDialog.setTitle(title);
        mCommonDialog.setContent(message);
        mCommonDialog.setCancelButton(cancelButtonText, cancelListener);
        mCommonDialog.setConfirmButton(confirmButtonText, confirmListener);
        mCommonDialog.setShowTitleDivider(false);
        return mCommonDialog;
    }

    /**
     * The same as the previous factory, except that passing false for cancelButtonVisable removes
     * the cancel button through setCancelButtonDimiss.
     */
    public static CommonDialog createCommonDialog(Context context, String title, String message, String confirmButtonText,
                                                  String cancelButtonText,
                                                  DialogInterface.OnClickListener confirmListener,
                                                  DialogInterface.OnClickListener cancelListener, boolean cancelButtonVisable) {
        CommonDialog mCommonDialog = new CommonDialog(context);
        mCommonDialog.setTitle(title);
        mCommonDialog.setContent(message);
        mCommonDialog.setCancelButton(cancelButtonText, cancelListener);
        mCommonDialog.setConfirmButton(confirmButtonText, confirmListener);
        mCommonDialog.setShowTitleDivider(false);
        if (!cancelButtonVisable) {
            mCommonDialog.setCancelButtonDimiss();
        }
        return mCommonDialog;
    }

    public static VideoDialog createVideoDialog(Context context, String title, String url,
                                                DialogInterface.OnClickListener confirmListener, boolean cancelButtonVisable) {
        // Builds a VideoDialog for the given url; only the confirm listener is set, and the cancel
        // button can be removed the same way as above.
        VideoDialog mCommonDialog = new VideoDialog(context, url);
        mCommonDialog.setTitle(title);
        mCommonDialog.setConfirmListener(confirmListener);

        if (!cancelButtonVisable) {
            mCommonDialog.setCancelButtonDimiss();
        }
        mCommonDialog.setShowTitleDivider(false);
        return mCommonDialog;
    }

    /**
     * Keeps CommonDialog's own button labels and sets only the confirm listener; the cancel button
     * is removed when cancelButtonVisable is false.
     */
    public static CommonDialog createCommonDialog(Context context, String title, String message,
                                                  DialogInterface.OnClickListener confirmListener, boolean cancelButtonVisable) {
        CommonDialog mCommonDialog = new CommonDialog(context);
        mCommonDialog.setTitle(title);
        mCommonDialog.setContent(message);
        mCommonDialog.setConfirmListener(confirmListener);
        if (!cancelButtonVisable) {
            mCommonDialog.setCancelButtonDimiss();
        }
        mCommonDialog.setShowTitleDivider(false);
        return mCommonDialog;
    }

    /**
     * Like the previous factory, but it never calls setCancelButtonDimiss.
     */
    public static CommonDialog createCommonDialog(Context context, String title, String message,
                                                  DialogInterface.OnClickListener confirmListener) {
        CommonDialog mCommonDialog = new CommonDialog(context);
        mCommonDialog.setTitle(title);
        mCommonDialog.setContent(message);
        mCommonDialog.setConfirmListener(confirmListener);
        mCommonDialog.setShowTitleDivider(false);
        return mCommonDialog;
    }

    public static void showCommonDialog(Context context, String title, String message,
                                        DialogInterface.OnClickListener confirmListener) {
        // Builds the dialog with the cancel button kept visible and shows it at once.
        createCommonDialog(context, title, message, confirmListener, true)
                .show();
    }

    public static void showCommonDialog(Context context, String message) {
        // The title comes from R.string.hint and the confirm listener is null, so this just shows
        // a message.
        createCommonDialog(context, context.getString(R.string.hint),
                message, null, true)
                .show();
    }

    //生成DatePickerDialog
    public static CommonDialog createDatePickerDialog(Context context, DatePicker[] fomDatePicker) {
        // The new picker is written into fomDatePicker[0] so the caller can read the chosen date;
        // a null or empty array throws before the dialog is returned. The only button added here
        // is labelled "Cancel".
        CommonDialog mCommonDialog = new CommonDialog(context);
        mCommonDialog.setTitle("Choose Date");
        DatePicker dp = new DatePicker(context);
        fomDatePicker[0] = dp;
        mCommonDialog.setContentView(dp);
        mCommonDialog.setCancelButton("Cancel");
        return mCommonDialog;
    }

    //生成DatePickerDialog
    public static CommonDialog createDatePickerDialog(Context context, int[] yyyyMMdd, DatePicker[] fomDatePicker) {
        CommonDialog mCommonDialog = new CommonDialog(context);
        mCommonDialog.setTitle("Choose Date");
        DatePicker dp = new DatePicker(context);
        // A preset is applied only when exactly three values are given; the month goes to
        // DatePicker.updateDate unchanged and is therefore zero-based, so {Y, 0, 15} selects 15
        // January of year Y.
        if (yyyyMMdd != null && yyyyMMdd.length == 3) {
            dp.updateDate(yyyyMMdd[0], yyyyMMdd[1], yyyyMMdd[2]);
        }
        fomDatePicker[0] = dp;
        mCommonDialog.setContentView(dp);
        mCommonDialog.setCancelButton("Cancel");
        return mCommonDialog;
    }

    //生成DatePickerDialog
    public static CommonDialog createDateTimePickerDialog(Context context, int[]
            yyyyMMdd_mm, DatePicker[] fomDatePicker, TimePicker[] fomTimePicker) {
        CommonDialog mCommonDialog = new CommonDialog(context);
        mCommonDialog.setTitle("Choose Date");

        // SwitchTabView supplies the datePicker and timePicker fields used below.
        SwitchTabView st = new SwitchTabView(context);
        // A preset needs exactly five values: year, zero-based month, day, hour and minute. Any
        // other length leaves both pickers at their defaults.
        if (yyyyMMdd_mm != null && yyyyMMdd_mm.length == 5) {
            st.datePicker.updateDate(yyyyMMdd_mm[0], yyyyMMdd_mm[1], yyyyMMdd_mm[2]);
            st.timePicker.setCurrentHour(yyyyMMdd_mm[3]);
            st.timePicker.setCurrentMinute(yyyyMMdd_mm[4]);
        }
        fomDatePicker[0] = st.datePicker;
        fomTimePicker[0] = st.timePicker;
        mCommonDialog.setContentView(st);
        // The cancel button is labelled "Clear" in the date-time pickers.
        mCommonDialog.setCancelButton("Clear");
        return mCommonDialog;
    }

    //生成DatePickerDialog
    public static CommonDialog createMinOrMaxDateTimePickerDialog(
            Context context,
            int[] yyyyMMdd_mm,
            DatePicker[] fomDatePicker,
            TimePicker[] fomTimePicker,
            final long minDateMills,
            final long maxDateMills) {

        CommonDialog mCommonDialog = new CommonDialog(context);
        mCommonDialog.setTitle("Choose Date");

        SwitchTabView st = new SwitchTabView(context, true);
        if (yyyyMMdd_mm != null && yyyyMMdd_mm.length == 5) {
            st.datePicker.updateDate(yyyyMMdd_mm[0], yyyyMMdd_mm[1], yyyyMMdd_mm[2]);
            st.timePicker.setCurrentHour(yyyyMMdd_mm[3]);
            st.timePicker.setCurrentMinute(yyyyMMdd_mm[4]);
        }

        // A value of zero or less leaves the date picker without a lower bound; the next check
        // does the same for the upper bound.
        if (minDateMills > 0) { //设定最小时间
            st.datePicker.setMinDate(minDateMills);
        }

        if (maxDateMills > 0) { //设定最大时间
            st.datePicker.setMaxDate(maxDateMills);
        }

        st.setTimePickerListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {

                // Rebuilds the picked moment from the date picker and the new time; getMonth() is
                // zero-based, so 1 is added to fit the "yyyy-MM-dd HH:mm" pattern.
                long currentMills = Utils.formatDateStringToLong("yyyy-MM-dd HH:mm", st.datePicker.getYear() + "-" + (st.datePicker.getMonth() + 1) + "-" + st.datePicker.getDayOfMonth()
                        + " " + hourOfDay + ":" + minute);
                // A minute of tolerance is allowed on each side. With a minimum of 10:30 on the
                // picked day, choosing 09:45 gives a time under 10:29, so the hour is moved to 10,
                // giving 10:45. The maximum check is skipped when maxDateMills is 0 or less. The
                // minimum check has no such guard: with a minimum of 0, any time after 1970 is
                // already above the threshold.
                if (currentMills < minDateMills - 60 * 1000) {
                    timePicker.setCurrentHour(hourOfDay + 1);
                } else if (maxDateMills > 0 && currentMills > maxDateMills + 60 * 1000) {
                    timePicker.setCurrentHour(hourOfDay - 1);
                }
            }
        });

        // Hands both pickers back to the caller, as in the other picker factories.
        fomDatePicker[0] = st.datePicker;
        fomTimePicker[0] = st.timePicker;
        mCommonDialog.setContentView(st);
        mCommonDialog.setCancelButton("Clear");

        return mCommonDialog;
    }

    /**
     * The same as the five-value variant without a preset, so both pickers open at their defaults.
     */
    public static CommonDialog createDateTimePickerDialog(Context context,
                                                          DatePicker[] fomDatePicker, TimePicker[] fomTimePicker) {

        CommonDialog mCommonDialog = new CommonDialog(context);
        mCommonDialog.setTitle("Choose Date");

        SwitchTabView st = new SwitchTabView(context);
        fomDatePicker[0] = st.datePicker;
        fomTimePicker[0] = st.timePicker;
        mCommonDialog.setContentView(st);
        mCommonDialog.setCancelButton("Clear");
        return mCommonDialog;
    }

    public static Dialog newCustomDialog(Context context, View view) {
        // Uses the ThemeDialog style and turns off cancelling, so the back key does not close a
        // dialog built only by this method.
        Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog newActionSheetDialog(Context context, View view) {
        // Defaults to sitting at the bottom of the screen, centred horizontally.
        return newActionSheetDialog(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, view);
    }

    public static Dialog newActionSheetDialog(Context context, int gravity, View view) {
        Dialog dialog = newCustomDialog(context, view);
        // By Android's Dialog contract, passing true here also makes the dialog cancelable again,
        // which undoes setCancelable(false) from newCustomDialog.
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The animation is written into the window's attribute object, and
        // onWindowAttributesChanged applies it once gravity and size are set.
        lp.windowAnimations = R.style.PickPictureDialogAnimation;

        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogWindow.setGravity(gravity);
        // The sheet spans the full width, and its height wraps the content view.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.onWindowAttributesChanged(lp);
        return dialog;
    }

    public static Dialog newActionSheetDialog(Context context, View view, boolean cancel) {
        return newActionSheetDialog(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, view, cancel);
    }

    public static Dialog newActionSheetDialog(Context context, int gravity, View view, boolean cancel) {
        Dialog dialog = newCustomDialog(context, view);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The only difference from the overload without a cancel parameter is this animation
        // style, newPickPictureDialogAnimation.
        lp.windowAnimations = R.style.newPickPictureDialogAnimation;

        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogWindow.setGravity(gravity);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.onWindowAttributesChanged(lp);
        return dialog;
    }

    public static Dialog newActionSheet(Context context, View view) {
        // Built like an action sheet, but centred on the screen instead of placed at the bottom.
        Dialog dialog = newCustomDialog(context, view);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.PickPictureDialogAnimation;

        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.onWindowAttributesChanged(lp);
        return dialog;
    }


}
