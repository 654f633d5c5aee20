/*
 * Shows a sheet of time choices (presets, a date-time picker and a cancel button) and reports each
 * choice to EstimatedTimeClickListener as epoch milliseconds plus a cancel flag. The constructor
 * stores the title and mode, then initView wires every click handler and wraps this view in an
 * action-sheet dialog that show() and dismiss() open and close. currentTime is shared across the
 * handlers: preset taps refresh it, the picker is seeded from it, and the cancel button reports
 * it. In waiting-time mode the first preset means "now", the one-hour preset is hidden, and the
 * picker is limited to four hours either side of the moment it opens.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.util.CountdownTimer;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.time.DateUtils;

@SuppressWarnings("ALL")
public class EstimatedTimeView extends SCBaseView {
    @InjectView(id = R.id.estimated_time_title_tv)
    private TextView estimateTimeTitleTv;

    @InjectView(id = R.id.estimated_time_content_tv)
    private TextView estimateTimeContentTv;

    @InjectView(id = R.id.half_an_hour_tv)
    private TextView halfAnHourTv;

    @InjectView(id = R.id.in_an_hour_tv)
    private TextView anHourTv;

    @InjectView(id = R.id.in_two_hour_tv)
    private TextView twoHourTv;

    @InjectView(id = R.id.an_hour_line_view)
    private View anHourLineView;

    @InjectView(id = R.id.specific_date_tv)
    private TextView specificDateTv;

    @InjectView(id = R.id.select_time_cancel_tv)
    private TextView cancelTv;

    /**
     * Context used for string resources and, in the picker confirm handler, for the content
     * resolver.
     */
    protected Context mContext;

    private EstimatedTimeClickListener mTimeClickListener;

    protected String title;
    /**
     * Chooses the mode and is read only inside initView, so changing it after construction has no
     * effect on the buttons.
     */
    protected boolean isWaitingTime;
    private Dialog actionSheet;

    private CountdownTimer mCountdownTimer;
    /**
     * Keeps show() from re-showing an open sheet; dismiss() clears it.
     */
    private boolean isShow = false;
    /**
     * Set when the view is built and refreshed when a preset is tapped, so every preset is
     * relative to click time. Built at 10:00 and tapped at 10:20, "half an hour" reports 10:50.
     */
    long currentTime = System.currentTimeMillis();
    protected boolean isOpenFlag = false;
    protected boolean isReadAndCloseFlag = false;

    public EstimatedTimeView(Context context, String title) {
        this(context, title, false);
    }

    /**
     * The fields must be assigned before initView runs, because initView reads title,
     * isWaitingTime and mContext.
     */
    public EstimatedTimeView(Context context, String title, boolean isWaitingTime) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.isWaitingTime = isWaitingTime;
        initView();
    }

    /**
     * The listener may stay null; every handler then logs an error instead of reporting a time.
     */
    public void setEstimatedTimeClickListener(EstimatedTimeClickListener timeClickListener) {
        this.mTimeClickListener = timeClickListener;
    }

    void initView() {
        // A blank or null title keeps whatever text the layout already gives the title view.
        if (!Utils.isBlankStr(title)) {
            estimateTimeTitleTv.setText(title);
        }

        if (isWaitingTime) {
            halfAnHourTv.setText("now");
            anHourTv.setVisibility(View.GONE);
            anHourLineView.setVisibility(View.GONE);
        } else {
            halfAnHourTv.setText(mContext.getResources().getString(R.string.half_an_hour));
            anHourTv.setVisibility(View.VISIBLE);
            anHourLineView.setVisibility(View.VISIBLE);
        }

        halfAnHourTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clock is re-read at tap time, so the preset does not drift while the sheet
                // stays open.
                currentTime = System.currentTimeMillis();
                long time;
                if (isWaitingTime) {
                    time = currentTime;
                } else {
                    Date d = new Date(currentTime);
                    // DateUtils adds on a calendar, so a tap at 23:45 gives 00:15 on the next day.
                    Date resultDate = DateUtils.addMinutes(d, 30);
                    time = resultDate.getTime();
                }

                if (mTimeClickListener != null)
                    mTimeClickListener.onEstimateTimeClick(time, false);
                else
                    L.e(TAG, "timeClickListener is null");
            }
        });

        anHourTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same refresh-then-add pattern as the first preset, with one hour added, so a tap
                // at 09:40 reports 10:40.
                currentTime = System.currentTimeMillis();
                Date d = new Date(currentTime);
                Date resultDate = DateUtils.addHours(d, 1);

                if (mTimeClickListener != null)
                    mTimeClickListener.onEstimateTimeClick(resultDate.getTime(), false);
                else
                    L.e(TAG, "timeClickListener is null");
            }
        });

        specificDateTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the picker dialog opens, so only one of the two is on
                // screen.
                dismiss();
                // date
                final DatePicker[] datePickers = new DatePicker[1];
                final TimePicker[] timePickers = new TimePicker[1];
                // The seed is currentTime: the construction time unless a preset was tapped first.
                // Calendar.MONTH is zero-based and is passed on unchanged.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(currentTime);
                int[] date = new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE)};

                final CommonDialog dialog;
                if (!isWaitingTime) {
                    dialog = DialogUtils.createDateTimePickerDialog(getContext(), date, datePickers, timePickers);
                } else {
                    // allowed range: 4 hours before and after now
                    dialog = DialogUtils.createMinOrMaxDateTimePickerDialog(getContext(), date, datePickers, timePickers, System.currentTimeMillis() - 14400000L, System.currentTimeMillis() + 14400000L);
                }
                dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds "year-month-day hour:minute" with no zero padding. One is added
                        // to the month because DatePicker months start at 0.
                        String time = datePickers[0].getYear() + "-" + (datePickers[0].getMonth() + 1) + "-" + (datePickers[0].getDayOfMonth()) + " " + timePickers[0].getCurrentHour() + ":" + timePickers[0].getCurrentMinute();
                        String format = Settings.System.getString(mContext.getContentResolver(), Settings.System.TIME_12_24);
                        int i = timePickers[0].getCurrentHour();
                        // For hour 12 the string is written with 11 and one hour is added after
                        // parsing. So a 12:30 pick is parsed as 11:30 and reported as 12:30,
                        // whatever the 12-hour "hh" pattern would make of a 12.
                        if (i == 12) {
                            // if i==12, set 11
                            time = datePickers[0].getYear() + "-" + (datePickers[0].getMonth() + 1) + "-" + (datePickers[0].getDayOfMonth()) + " " + "11" + ":" + timePickers[0].getCurrentMinute();
                            long t = Utils.formatDateStringToLong("yyyy-MM-dd hh:mm", time);
                            t += 3600000L;// add 1 hour
                            if (mTimeClickListener != null)
                                mTimeClickListener.onEstimateTimeClick(t, false);
                            else
                                L.e(TAG, "timeClickListener is null");
                        } else {
                            long t = Utils.formatDateStringToLong("yyyy-MM-dd hh:mm", time);
                            if (mTimeClickListener != null)
                                mTimeClickListener.onEstimateTimeClick(t, false);
                            else
                                L.e(TAG, "timeClickListener is null");
                        }
                    }
                });
                // Cancelling the picker reports 0 with isCancel true. This differs from the
                // sheet's own cancel button, which reports currentTime.
                dialog.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mTimeClickListener != null)
                            mTimeClickListener.onEstimateTimeClick(0, true);
                        else
                            L.e(TAG, "timeClickListener is null");
                    }
                });
                dialog.show();
            }
        });

        // The sheet closes only when a listener is set. Without one, the tap just logs and the
        // sheet stays open.
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimeClickListener != null) {
                    mTimeClickListener.onEstimateTimeClick(currentTime, true);
                    dismiss();
                } else {
                    L.e(TAG, "timeClickListener is null");
                }
            }
        });

        // The dialog hosts this view. show(), dismiss() and the key handler all act on it.
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        // On the job detail screen, a touch outside the sheet does not close it.
        if (PPostApp.getApp().getCurrentActivityName() != null) {
            if (PPostApp.getApp().getCurrentActivityName().equals("JobDetailNewActivity")) {
                actionSheet.setCanceledOnTouchOutside(false);
            }
        }
        Window window = actionSheet.getWindow();
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(window).clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }


    /**
     * Visibility follows hasShow. Blank or null text leaves the previous content in place.
     */
    public void setContent(boolean hasShow, String contentText) {
        estimateTimeContentTv.setVisibility(hasShow ? VISIBLE : GONE);
        if (!Utils.isBlankStr(contentText))
            estimateTimeContentTv.setText(contentText);
    }


    /**
     * The key listener is installed on every show. The isShow check makes a second call while the
     * sheet is open do nothing.
     */
    public void show() {
        if (actionSheet != null && !isShow) {
            onKeyDown();
            actionSheet.show();
            isShow = true;
        }
    }

    /**
     * Clears isShow even when the sheet was already hidden, for example after the picker path has
     * dismissed it.
     */
    public void dismiss() {
        if (actionSheet != null) {
            actionSheet.dismiss();
            isShow = false;
        }
    }

    public boolean isShow() {
        return isShow;
    }


    /**
     * Returning true for Back consumes it, so Back never closes the sheet. All other keys fall
     * through to the dialog's default handling.
     */
    public void onKeyDown() {
        actionSheet.setOnKeyListener(new Dialog.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * timeInMillis is epoch milliseconds. When isCancel is true it is either currentTime (sheet
     * cancel) or 0 (picker cancel).
     */
    public interface EstimatedTimeClickListener {
        void onEstimateTimeClick(long timeInMillis, boolean isCancel);
    }
}
