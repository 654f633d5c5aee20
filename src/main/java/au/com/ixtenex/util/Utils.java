/*
 * Static helpers shared across the app. Most methods take server timestamps in the pattern
 * yyyy-MM-dd HH:mm:ss and turn them into display labels. They first parse the timestamp to epoch
 * milliseconds with formatPpostDateToLong, then pick a wording by testing the local calendar day
 * with isToday, isTomorrow and isYesterday. Other groups format money and percentages, build and
 * rotate bitmaps, read and write per-job and per-city values through SharePrefUtils, gather
 * telephony and Wi-Fi data into an OutPacketEntity5_4_1, and open dialogs and system settings
 * screens. Date parsing failures are caught: formatDateStringToLong returns 0 on any exception and
 * formatDateFromPattern returns an empty string on a ParseException. The only in-memory state is a
 * lazily built main-thread Handler that every toast goes through.
 */
package au.com.ixtenex.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.location.CellTower;
import au.com.ixtenex.model.location.WifiAccessPoint;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_4_1;
import au.com.ixtenex.module.jobs.controller.CallLogDataManager;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.service.AlarmPostionReceiver;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.constant.SCTimeConstant;
import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.framework.util.intent.SCIntentUtil;
import com.seldatix.framework.util.log.SCPrint;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Every member is static, so the class is used without creating instances.
 */
public class Utils implements SCTimeConstant {

    /**
     * Created on the first call to getMainThreadHandler and reused after that for the life of the
     * process.
     */
    private static Handler sMainThreadHandler;
    /**
     * The handler is bound to the main looper, so a Runnable posted here runs on the UI thread
     * whichever thread posts it. The showToast overloads rely on this so they can be called from
     * background threads.
     */
    public static Handler getMainThreadHandler() {
        if (sMainThreadHandler == null) {
            sMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sMainThreadHandler;
    }

    /**
     * The overloads without a Context use the application object from PPostApp.getApp() and do
     * nothing while it is null. Every overload ends in the three-argument Context version, and
     * Toast.LENGTH_LONG is the duration when none is given.
     */
    public static void showToast(int stringRes){
        if (PPostApp.getApp() != null) {
            Utils.showToast(PPostApp.getApp().getResources().getString(stringRes));
        }
    }

    public static void showToast(String string) {
        if (PPostApp.getApp() != null) {
            Utils.showToast(string, Toast.LENGTH_LONG);
        }
    }

    public static void showToast(final String string, final int duration) {
        if (PPostApp.getApp() != null) {
            Utils.showToast(PPostApp.getApp(), string, duration);
        }
    }

    public static void showToast(final Context context, int stringRes){
        Utils.showToast(context, context.getResources().getString(stringRes));
    }

    public static void showToast(final Context context, String string) {
        Utils.showToast(context, string, Toast.LENGTH_LONG);
    }

    /**
     * Toast creation is posted rather than run directly because Toast.makeText needs a Looper
     * thread. Posting also means the toast appears after the current main-thread work finishes,
     * even when this is called from the UI thread.
     */
    public static void showToast(final Context context, final String string, final int duration) {
        Utils.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, string, duration).show();
            }
        });
    }

    /**
     * Looks up the context's own package through PackageManager and returns its name; the result
     * is null if the lookup throws NameNotFoundException.
     */
    public static String getPackageName(Context context) {
        String packageName = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * Parses originalDate with one pattern and prints it with another, building fresh
     * SimpleDateFormat objects in the default locale on each call. A ParseException leaves the
     * result as the empty string. For example, a time of 15:05:00 printed with h:mma gives 3:05PM
     * in an English locale.
     */
    public static String formatDateFromPattern(String fromPatternStr, String originalDate, String toPatternStr) {
        String formatDateStr = "";

        try {
            SimpleDateFormat fromPattern = new SimpleDateFormat(fromPatternStr);
            Date date = fromPattern.parse(originalDate);

            SimpleDateFormat toPattern = new SimpleDateFormat(toPatternStr);
            formatDateStr = toPattern.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatDateStr;
    }

    /**
     * Reads the DisplayMetrics of the default display through the activity's WindowManager; the
     * height is in pixels.
     */
    public static int getScreenHeight(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Returns 0 when context is null, so callers that divide by the width must handle zero.
     */
    public static int getScreenWidth(Activity context) {
        if (context != null) {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }
        return 0;
    }

    /**
     * Any exception is caught and turned into 0, including a ParseException or a null dateTime. An
     * unparsable input therefore reads as the epoch instant instead of failing, and the callers
     * below treat bad input as a time far in the past.
     */
    public static long formatDateStringToLong(String format, String dateTime) {
        try {
            SimpleDateFormat formater = new SimpleDateFormat(format);
            Date date = formater.parse(dateTime);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Formats with commons-lang DateFormatUtils in the default time zone and locale.
     */
    public static String formatDateLongToString(long dateTime, String format) {
        return DateFormatUtils.format(dateTime, format);
    }

    /**
     * Produces the same pattern that formatPpostDateToLong parses, so the two round-trip to the
     * second.
     */
    public static String formatPpostDateLongToString(long dateTime) {
        String format = "yyyy-MM-dd HH:mm:ss";
        return DateFormatUtils.format(dateTime, format);
    }

    /**
     * The millis are first converted to the server string pattern because formatPpostDate(String)
     * needs the string both to compute the instant and to print clock times.
     */
    public static String formatPpostDate(long dateTmime) {
        return formatPpostDate(formatDateLongToString(dateTmime, "yyyy-MM-dd HH:mm:ss"));
    }

    public static String formatPpostDate(String oriPPostDateTime) {
        return formatPpostDate(oriPPostDateTime, true);
    }

    public static String formatPpostPickupDate(String dateTime) {
        return formatPpostPickupDate(dateTime, true);
    }

    public static String formatPpostPickupDate(long dateTime) {
        return formatPpostPickupDate(formatDateLongToString(dateTime, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Chooses the wording in this order: the current calendar day, then tomorrow, then yesterday,
     * then everything else. Past times today count up in seconds, minutes or hours, and future
     * times today print the clock time followed by today. For example, 150000 ms ago gives 150000
     * / 60000 = 2, so 2 minutes ago, and 7500000 ms ago gives 2 hours ago. isShowTime only changes
     * the fallback pattern, which is used for past dates a week or more away and future dates
     * after tomorrow.
     */
    public static String formatPpostDate(String oriPPostDateTime, boolean isShowTime) {
        String pPostDateTime;

        String formatDate = "h:mma dd/MM/yy";

        if (!isShowTime) {
            formatDate = "dd/MM/yy";
        }

        long oriPPostDateTimeLong = formatPpostDateToLong(oriPPostDateTime);
        long currentTime = System.currentTimeMillis();
        // A positive value means the timestamp is in the past; the today branch uses the sign to
        // split past from future.
        long detaMillisecond = currentTime - oriPPostDateTimeLong;// now minus post time

        if (DateUtils.isToday(oriPPostDateTimeLong)) {// today
            if (detaMillisecond >= 0) {
                // The divisions truncate, so 59999 ms gives 59 seconds ago, while exactly 60000 ms
                // is caught by the equality test below and gives 1 minute ago.
                if (detaMillisecond <= 1000L) {
                    pPostDateTime = "1 second ago";
                } else if (detaMillisecond < 60000L) {
                    pPostDateTime = (detaMillisecond / 1000) + " seconds ago";
                } else if (detaMillisecond == 60000L) {
                    pPostDateTime = "1 minute ago";
                } else if (detaMillisecond < 3600000L) {
                    pPostDateTime = (detaMillisecond / 60000L) + " minutes ago";
                } else if (detaMillisecond == 3600000L) {
                    pPostDateTime = "1 hour ago";
                } else {
                    SCPrint.d("post_time", "detaMillisecond = " + detaMillisecond);
                    pPostDateTime = (detaMillisecond / 3600000L) + " hours ago";
                }
            } else {
                pPostDateTime = String.format("%s today", formatDateFromPattern("yyyy-MM-dd HH:mm:ss", oriPPostDateTime, "h:mma").toLowerCase());
            }
        } else if (isTomorrow(oriPPostDateTimeLong)) { // tomorrow

            pPostDateTime = String.format("%s tomorrow", formatDateFromPattern("yyyy-MM-dd HH:mm:ss", oriPPostDateTime, "h:mma").toString()).toLowerCase();
        } else if (isYesterday(oriPPostDateTimeLong)) {// yesterday

            pPostDateTime = "yesterday";
        } else {
            // Reached for days that are not yesterday, today or tomorrow. A past gap under seven
            // days (604800000 ms) prints whole days: 200000000 ms / 86400000 = 2 gives 2 days ago.
            if (detaMillisecond > 0 && detaMillisecond < 604800000L) {
                if (detaMillisecond == 86400000L) {
                    pPostDateTime = "2 days ago";
                } else {
                    pPostDateTime = (detaMillisecond / 86400000L) + " days ago";
                }
            } else {
                pPostDateTime = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", oriPPostDateTime, formatDate).toLowerCase();
            }
            // Only this last branch passes through trimChAmPm, which rewrites two fixed escaped
            // markers to am and pm.
            pPostDateTime = trimChAmPm(pPostDateTime);
        }


        return pPostDateTime;
    }

    /**
     * Prints the clock time only, lowercased, for example 3:05pm; an unparsable input gives the
     * empty string.
     */
    public static String formatJobETADate(String oriPPostDateTime) {
        return formatDateFromPattern("yyyy-MM-dd HH:mm:ss", oriPPostDateTime, "h:mma").toLowerCase();
    }

    /**
     * Past and future inputs differ only by the calendar-day test. Today gives the time followed
     * by today, and every other day gives the time with day/month.
     */
    public static String formatPPostCommentDate(String dateTime) {
        String newDateTime;

        String formatDate = "h:mma";

        long newpostDateMillis = formatPpostDateToLong(dateTime);
        long currentTime = System.currentTimeMillis();

        if (DateUtils.isToday(newpostDateMillis)) {// today
            newDateTime = String.format("%s today", formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, formatDate).toLowerCase());
            return trimChAmPm(newDateTime);
        } else {
            formatDate = "h:mma dd/MM";
            newDateTime = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, formatDate).toLowerCase();
            return trimChAmPm(newDateTime);
        }
    }

    /**
     * Today: seconds ago below one hour, otherwise hours ago.
     * Other days: tomorrow, yesterday, days ago within a week, or the date.
     */
    public static String formatPPostScanDate(String dateTime) {
        String newDateTime;

        String formatDate = "h:mma dd/MM/yy";


        long newpostDateMillis = formatPpostDateToLong(dateTime);
        long currentTime = System.currentTimeMillis();
        // Differs from formatPpostDate in never using minutes: a scan 125000 ms ago reads 125s
        // ago. From exactly one hour onward the label counts whole hours, so 7300000 ms gives 2
        // hours ago.
        long detaMillisecond = currentTime - newpostDateMillis;// now minus scan time

        if (DateUtils.isToday(newpostDateMillis)) { // today
            if (detaMillisecond >= 0) {
                if (detaMillisecond <= 1000L) {
                    newDateTime = "1s ago";
                } else if (detaMillisecond < 3600000L) {
                    newDateTime = (detaMillisecond / 1000) + "s ago";
                } else if (detaMillisecond == 3600000L) {
                    newDateTime = "1 hour ago";
                } else {
                    SCPrint.d("post_time", "detaMillisecond = " + detaMillisecond);
                    newDateTime = (detaMillisecond / 3600000L) + " hours ago";
                }
            } else {
                newDateTime = String.format("%s today", formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mma").toLowerCase());
            }
        } else if (isTomorrow(newpostDateMillis)) { // tomorrow

            newDateTime = String.format("%s tomorrow", formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mma").toString()).toLowerCase();
        } else if (isYesterday(newpostDateMillis)) {// yesterday

            newDateTime = "yesterday";
        } else {
            if (detaMillisecond > 0 && detaMillisecond < 604800000L) {
                if (detaMillisecond == 86400000L) {
                    newDateTime = "2 days ago";
                } else {
                    newDateTime = (detaMillisecond / 86400000L) + " days ago";
                }
            } else {
                newDateTime = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, formatDate).toLowerCase();
            }
            newDateTime = trimChAmPm(newDateTime);
        }
        return newDateTime;
    }

    /**
     * Joins a start printed as date and time with an end printed as time only, for example 9:00am
     * - 5:30pm after the start's dd/MM/yy date. The end's date is dropped, so a shift crossing
     * midnight still shows only its end time.
     */
    public static String formatShiftListDate(String oldShiftStartDate, String oldShiftEndDate) {
        String startDate = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", oldShiftStartDate, "dd/MM/yy h:mma").toLowerCase();
        String endDate = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", oldShiftEndDate, "h:mma").toLowerCase();
        startDate = trimChAmPm(startDate);
        endDate = trimChAmPm(endDate);

        return String.format("%s - %s", startDate, endDate);
    }

    /**
     * Returns the start time, then the short weekday, the day of month and the short month name,
     * all read from a Calendar in the default time zone. The time uses h:mm a, so there is a space
     * before the lowercased marker.
     */
    public static String formatShiftStartDate(String oldShiftStartDate) {
        String startDate = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", oldShiftStartDate, "h:mm a").toLowerCase();
        startDate = trimChAmPm(startDate);

        long shiftStartDateLong = formatDateStringToLong("yyyy-MM-dd HH:mm:ss", oldShiftStartDate);
        Calendar shiftStartCaledar = Calendar.getInstance();
        shiftStartCaledar.setTimeInMillis(shiftStartDateLong);

        return String.format("%s %s %s %s", startDate, getDayOfWeekSimDesc(shiftStartCaledar.get(Calendar.DAY_OF_WEEK)), shiftStartCaledar.get(Calendar.DAY_OF_MONTH), getMonthSimDesc(shiftStartCaledar.get(Calendar.MONTH)));
    }

    /**
     * Returns only the day of month and the short month name, separated by a space.
     */
    public static String formatNewShiftStartDate(String oldShiftStartDate) {
        long shiftStartDateLong = formatDateStringToLong("yyyy-MM-dd HH:mm:ss", oldShiftStartDate);
        Calendar shiftStartCaledar = Calendar.getInstance();
        shiftStartCaledar.setTimeInMillis(shiftStartDateLong);

        return String.format("%s %s", shiftStartCaledar.get(Calendar.DAY_OF_MONTH), getMonthSimDesc(shiftStartCaledar.get(Calendar.MONTH)));
    }

    /**
     * Today and Tomorrow take priority over the weekday name, so a shift tomorrow never shows its
     * weekday. Any other date, past or future, shows the three-letter weekday.
     */
    public static String formatShiftWeekday(String startTime) {
        long startMillis = formatPpostDateToLong(startTime);
        String shiftDate;
        if (DateUtils.isToday(startMillis)) {
            shiftDate = "Today";
        } else if (isTomorrow(startMillis)) {
            shiftDate = "Tomorrow";
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startMillis);
            shiftDate = getDayOfWeekSimDesc(c.get(Calendar.DAY_OF_WEEK));

        }

        return shiftDate;
    }

    /**
     * Makes the same decision as formatShiftWeekday, but other dates also get the day of month and
     * the short month.
     */
    public static String formatShiftDate(String startTime) {
        long startMillis = formatPpostDateToLong(startTime);
        String shiftDate;
        if (DateUtils.isToday(startMillis)) {
            shiftDate = "Today";
        } else if (isTomorrow(startMillis)) {
            shiftDate = "Tomorrow";
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startMillis);
            shiftDate = String.format("%s %s %s", getDayOfWeekSimDesc(c.get(Calendar.DAY_OF_WEEK)), c.get(Calendar.DAY_OF_MONTH), getMonthSimDesc(c.get(Calendar.MONTH)));
        }

        return shiftDate;
    }

    /**
     * @return whole hours between start and end
     */
    public static String formatShiftEdtDate(String startTime, String endTime) {
        // Integer division drops the remainder. 09:00:00 to 17:30:00 is 30600000 ms, and 30600000
        // / 3600000 = 8, so the result is 8. An unparsable end reads as 0 and gives a negative
        // count.
        long startTimeTmp = formatDateStringToLong("yyyy-MM-dd HH:mm:ss", startTime);
        long endTimeTmp = formatDateStringToLong("yyyy-MM-dd HH:mm:ss", endTime);
        int hours = (int) ((endTimeTmp - startTimeTmp) / 3600000L);
        return hours + "";
    }

    /**
     * Returns, for instance, 9:05 AM, keeping the space from the h:mm a pattern.
     */
    public static String formatUpperHourAndMinDate(String startTime) {
        String startDate = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", startTime, "h:mm a").toString();
        startDate = trimChAmPm(startDate).toUpperCase();
        return startDate;
    }

    public static String formatLowerHourAndMinDate(String startTime) {
        String startDate = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", startTime, "h:mm a").toString();
        startDate = trimChAmPm(startDate).toLowerCase();
        return startDate;
    }


    /**
     * Gives the lowercased clock time with no space before the marker, such as 9:05am.
     */
    public static String formatNavigationDate(String arrivalDate) {
        String newArrivalDateTime = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", arrivalDate, "h:mma").toString();
        newArrivalDateTime = trimChAmPm(newArrivalDateTime).toLowerCase();
        return newArrivalDateTime;
    }

    /**
     * Describes a future deadline. Null or empty input gives an empty string, and today gives by
     * plus the time. Tomorrow gives by tomorrow, and later days within seven days get the full
     * weekday from getDayInWeek. Anything else, past dates included, gives by plus day/month.
     */
    public static String formatPpostBrowseDeliveringDate(String dateTime) {
        String formatPpostBrowseDeliveringDate = "";
        if (isBlankStr(dateTime)) {
            return formatPpostBrowseDeliveringDate;
        }
        long liveDate = formatPpostDateToLong(dateTime);

        Calendar c = Calendar.getInstance();
        long currentTime = c.getTimeInMillis();
        // The sign is the reverse of the post-date methods: a positive value means the deadline is
        // still ahead.
        long detaCurrentTime = liveDate - currentTime;

        if (DateUtils.isToday(liveDate)) { //today
            formatPpostBrowseDeliveringDate = "by " + formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mma").toLowerCase();
        } else if (isTomorrow(liveDate)) {// tomorrow
            formatPpostBrowseDeliveringDate = "by tomorrow";
        } else {
            if (detaCurrentTime > 0 && detaCurrentTime < 604800000L) { //within 7 days
                formatPpostBrowseDeliveringDate = "by " + getDayInWeek(liveDate);
            } else {
                formatPpostBrowseDeliveringDate = "by " + formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "dd/MM").toLowerCase();
            }
        }
        return formatPpostBrowseDeliveringDate;

    }

    /**
     * Covers the same cases as formatPpostBrowseDeliveringDate without the by prefix, and keeps
     * the time in every branch. There is no blank check, so an empty input parses to 0, falls to
     * the formatter and comes back as the empty string.
     */
    public static String formatPpostJobDetailDeliveringDate(String dateTime) {
        String deliveringDate = "";
        long liveDate = formatPpostDateToLong(dateTime);

        Calendar c = Calendar.getInstance();
        long currentTime = c.getTimeInMillis();
        long detaCurrentTime = liveDate - currentTime;

        if (DateUtils.isToday(liveDate)) {// today
            deliveringDate = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mma").toLowerCase();
        } else if (isTomorrow(liveDate)) {// tomorrow
            deliveringDate = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mma").toLowerCase() + " tomorrow";
        } else {
            if (detaCurrentTime > 0 && detaCurrentTime < 604800000L) {// within 7 days
                deliveringDate = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mma").toLowerCase() + " " + getDayInWeek(liveDate);
            } else {
                deliveringDate = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mma dd/MM/yy").toLowerCase();
            }
            deliveringDate = trimChAmPm(deliveringDate);
        }

        return deliveringDate;
    }

    /**
     * Replaces only the first kind of marker found. If the first escaped sequence is present, the
     * second is not checked, since a formatted time carries one marker. The replacement is literal
     * and covers every occurrence of that marker.
     */
    static String trimChAmPm(String date) {
        String newdate = date;
        if (newdate.contains("\u4e0a\u5348")) {
            newdate = newdate.replace("\u4e0a\u5348", "am");
        } else if (newdate.contains("\u4e0b\u5348")) {
            newdate = newdate.replace("\u4e0b\u5348", "pm");
        }
        return newdate;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a full English name;
     * values outside 1 to 7 return null.
     */
    static String getDayInWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int i = c.get(Calendar.DAY_OF_WEEK);

        if (i == 2) {
            return "Monday";
        } else if (i == 3) {
            return "Tuesday";
        } else if (i == 4) {
            return "Wednesday";
        } else if (i == 5) {
            return "Thursday";
        } else if (i == 6) {
            return "Friday";
        } else if (i == 7) {
            return "Saturday";
        } else if (i == 1) {
            return "Sunday";
        } else {
            return null;
        }

    }


    /**
     * Has no relative wording for past days. Yesterday and earlier, like anything after tomorrow,
     * use the fallback pattern, which isShowTime shortens to the date alone. The today and
     * tomorrow branches always show the time.
     */
    public static String formatPpostPickupDate(String oriPPostDateTime, boolean isShowTime) {
        String pPostPickupDateTime;
        String formatDate = "h:mma dd/MM/yy";

        if (!isShowTime) {
            formatDate = "dd/MM/yy";
        }

        long oriPPostDateTimeLong = formatPpostDateToLong(oriPPostDateTime);

        if (DateUtils.isToday(oriPPostDateTimeLong)) {// today
            pPostPickupDateTime = String.format("%s today", formatDateFromPattern("yyyy-MM-dd HH:mm:ss", oriPPostDateTime, "h:mma").toLowerCase());
        } else if (isTomorrow(oriPPostDateTimeLong)) { //tomorrow

            pPostPickupDateTime = String.format("%s tomorrow",
                    formatDateFromPattern("yyyy-MM-dd HH:mm:ss", oriPPostDateTime, "h:mma").toLowerCase().toLowerCase());
        } else {
            pPostPickupDateTime = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", oriPPostDateTime, formatDate).toLowerCase();
        }

        return pPostPickupDateTime;
    }

    /**
     * True when the parsed instant is strictly before now. An unparsable string parses to 0, so it
     * always counts as passed.
     */
    public static boolean isOutArrivelDate(String dateTime) {
        boolean isBool = false;
        long liveDate = formatPpostDateToLong(dateTime) - System.currentTimeMillis();
        if (liveDate < 0) {
            isBool = true;
        }
        return isBool;
    }


    /**
     * True only when chooseDate is strictly later than oriDate; equal times give false.
     */
    public static boolean isChooseDateOutArrivelDate(String chooseDate, String oriDate) {
        boolean isBool = false;
        long chooseTime = formatPpostDateToLong(chooseDate);
        long oriTime = formatPpostDateToLong(oriDate);
        if (oriTime - chooseTime < 0) {
            isBool = true;
        }
        return isBool;
    }

    /**
     * The same test as isOutArrivelDate, written the other way round: now minus the instant must
     * be positive.
     */
    public static boolean isOutCurrentDate(String oriDate) {
        boolean isBool = false;
        long liveDate = formatPpostDateToLong(oriDate);
        if (System.currentTimeMillis() - liveDate > 0) {
            isBool = true;
        }
        return isBool;
    }

    /**
     * Pick-up time: time today, time tomorrow, "Ready for pick-up" once passed, otherwise time and date.
     */
    public static String formatPpostJobDetailPickupDate(String dateTime) {
        // The today test runs before the passed test, so a pick-up earlier today still shows its
        // time. Only earlier days become Ready for pick-up.
        String formatPickupDate;
        String formatNonToDayDate = "h:mma dd/MM/yy";

        long liveDate = formatPpostDateToLong(dateTime);

        long currentTime = System.currentTimeMillis();
        if (DateUtils.isToday(liveDate)) {// today
            formatPickupDate = String.format("%s", formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mma").toLowerCase());
        } else if (isTomorrow(liveDate)) { //tomorrow
            formatPickupDate = String.format("%s tomorrow",
                    formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mma").toLowerCase().toLowerCase());
        } else if (currentTime - liveDate > 0) {
            formatPickupDate = "Ready for pick-up";
        } else {
            formatPickupDate = formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, formatNonToDayDate).toLowerCase();
        }

        formatPickupDate = trimChAmPm(formatPickupDate);
        return formatPickupDate;
    }

    /**
     * The passed test runs first here, so a pick-up at or before now, even earlier today, reads
     * Ready for pick-up. Drop-offs never take that branch and keep Before with the time, for
     * example Before 3:30 PM tomorrow. Null or empty input returns an empty string.
     */
    public static String formatSubJobPickUpOrDropOffDate(String dateTime, boolean isPickUp) {
        String formatPickupOrDropOffDate = "";
        String formatNonToDayDate = "h:mma dd/MM/yy";
        if (isBlankStr(dateTime)) {
            return formatPickupOrDropOffDate;
        }
        String prefix;
        if (isPickUp) {
            prefix = "After";
        } else {
            prefix = "Before";
        }
        long liveDate = formatPpostDateToLong(dateTime);

        long currentTime = System.currentTimeMillis();
        if (currentTime - liveDate >= 0 && isPickUp) { //ready for pick up
            formatPickupOrDropOffDate = "Ready for pick-up";
        } else if (DateUtils.isToday(liveDate)) {// today
            formatPickupOrDropOffDate = String.format("%s %s", prefix, trimChAmPm(formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mm a")).toUpperCase());
        } else if (isTomorrow(liveDate)) { //tomorrow
            formatPickupOrDropOffDate = String.format("%s %s tomorrow",
                    prefix, trimChAmPm(formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mm a")).toUpperCase());
        } else {
            formatPickupOrDropOffDate = String.format("%s %s", prefix, trimChAmPm(formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, formatNonToDayDate)).toUpperCase());
        }


        return formatPickupOrDropOffDate;
    }

    /**
     * Gives an upper-case time with a space, such as 3:30 PM. Tomorrow adds the word tomorrow, and
     * past days, like any other day, get the dd/MM/yy date form.
     */
    public static String formatNewCommonJobPPostDate(String dateTime) {
        String formatNewCmPPostDateTime = "";
        long liveDate = formatPpostDateToLong(dateTime);
        if (DateUtils.isToday(liveDate)) {
            // today
            formatNewCmPPostDateTime = trimChAmPm(formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mm a")).toUpperCase();
        } else if (isTomorrow(liveDate)) {
            //tomorrow
            formatNewCmPPostDateTime = String.format("%s tomorrow",
                    trimChAmPm(formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mm a")).toUpperCase());
        } else {
            formatNewCmPPostDateTime = trimChAmPm(formatDateFromPattern("yyyy-MM-dd HH:mm:ss", dateTime, "h:mm a dd/MM/yy")).toUpperCase();
        }

        return formatNewCmPPostDateTime;
    }


    /**
     * Parses a date-only string and returns the three-letter upper-case weekday. The final else
     * covers Sunday, so every Calendar value gets a name.
     */
    public static String formatJobPlanDateStrToWeek(String str) {
        long liveDate = formatDateStringToLong("yyyy-MM-dd", str);
        Calendar cla = Calendar.getInstance();
        cla.setTimeInMillis(liveDate);
        int i = cla.get(Calendar.DAY_OF_WEEK);

        if (i == 2) {
            return "MON";
        } else if (i == 3) {
            return "TUE";
        } else if (i == 4) {
            return "WED";
        } else if (i == 5) {
            return "THU";
        } else if (i == 6) {
            return "FRI";
        } else if (i == 7) {
            return "SAT";
        } else {
            return "SUN";
        }

    }

    /**
     * Returns the day of month followed by the upper-case month from getMonthDesc, separated by a
     * space.
     */
    public static String formatJobPlanDateStrToDay(String str) {
        long liveDate = formatDateStringToLong("yyyy-MM-dd", str);
        Calendar cla = Calendar.getInstance();
        cla.setTimeInMillis(liveDate);
        return cla.get(Calendar.DAY_OF_MONTH) + " " + getMonthDesc(cla.get(Calendar.MONTH));

    }

    /**
     * An empty input returns an empty string before any parsing. Other dates add the year after
     * the day and month. The string is parsed twice with the same pattern, so both values agree.
     */
    public static String formatShiftGroupDate(String startTime) {
        if (StringUtils.isEmpty(startTime)) {
            return "";
        }
        long startMillis = formatPpostDateToLong(startTime);
        String shiftDate;
        if (DateUtils.isToday(startMillis)) {
            shiftDate = "Today";
        } else if (isTomorrow(startMillis)) {
            shiftDate = "Tomorrow";
        } else {
            long shiftStartDateLong = formatDateStringToLong("yyyy-MM-dd HH:mm:ss", startTime);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(shiftStartDateLong);
            shiftDate = String.format("%s %s %s %s", getDayOfWeekSimDesc(c.get(Calendar.DAY_OF_WEEK)), c.get(Calendar.DAY_OF_MONTH), getMonthSimDesc(c.get(Calendar.MONTH)), c.get(Calendar.YEAR));
        }

        return shiftDate;
    }

    /**
     * Keeps the marker case as the locale prints it and does not apply trimChAmPm.
     */
    public static String formatJobDate(String startTime) {

        return formatDateFromPattern("yyyy-MM-dd HH:mm:ss", startTime, "h:mma dd/MM/yy");
    }

    /**
     * The central parser for server timestamps; like formatDateStringToLong, it returns 0 on
     * failure.
     */
    public static long formatPpostDateToLong(String pPostDateTime) {
        return formatDateStringToLong("yyyy-MM-dd HH:mm:ss", pPostDateTime);
    }

    /**
     * An unparsable string gives a Date at the epoch, not null.
     */
    public static Date formatPpostDateStrToDate(String pPostDateTime) {
        return new Date(formatPpostDateToLong(pPostDateTime));
    }


    /**
     * date1-date2相差多少天
     */
    public static int getDayBetween(long laterDatetime, long preDatetime) {
        // Uses float division and then truncates toward zero. A gap of 129600000 ms is 1.5 days
        // and gives 1, and a negative gap of 1.5 days gives -1.
        float days = (laterDatetime - preDatetime) / 86400000f;
        return Float.valueOf(days).intValue();
    }

    /**
     * date1-date2相差多少小时
     */
    public static int getHourBetween(long laterDatetime, long preDatetime) {
        // Long division truncates the same way, so 5400000 ms (1.5 hours) gives 1.
        long hours = (laterDatetime - preDatetime) / 3600000L;
        return Long.valueOf(hours).intValue();
    }

    // 明天
    public static boolean isTomorrow(long time) {
        // Moves the instant back one day with commons-lang DateUtils.addDays, which shifts the
        // calendar date and keeps the local clock time. Android's DateUtils.isToday then tests
        // whether the result falls on the current local day; 10:00 tomorrow becomes 10:00 today
        // and returns true.
        boolean isTomorrow = false;

        Date date = new Date(time);
        Date preDate = org.apache.commons.lang3.time.DateUtils.addDays(date, -1);
        isTomorrow = DateUtils.isToday(preDate.getTime());

        return isTomorrow;
    }

    // 昨天
    public static boolean isYesterday(long time) {
        // The mirror of isTomorrow: adds one day and tests whether that lands on today.
        boolean isYesterday = false;

        Date date = new Date(time);
        Date preDate = org.apache.commons.lang3.time.DateUtils.addDays(date, 1);
        isYesterday = DateUtils.isToday(preDate.getTime());

        return isYesterday;
    }

    /**
     * Parses a compact 14-digit timestamp and keeps only the year, month and day, joined with
     * dashes; unparsable input gives an empty string.
     */
    public static String formatDateString(String time) {
        String formatStr = "yyyyMMddhhmmss";

        return formatDateFromPattern(formatStr, time, "yyyy-MM-dd");
    }

    /**
     * Turns a compact 8-digit date into the dashed form; unparsable input gives an empty string.
     */
    public static String formatDate2(String time) {
        String formatStr = "yyyyMMdd";

        return formatDateFromPattern(formatStr, time, "yyyy-MM-dd");
    }

    /**
     * 显示整数
     */
    public static String formatToInteger(double d) {

        // The %.0f format rounds half up, so 2.5 gives 3 and 2.4 gives 2.
        return String.format("%.0f", d);
    }

    /**
     * 显示2位小数以及带千分符
     */
    public static String formatMoney(double d) {

        // The grouping separator and decimal point follow the default locale; in an English locale
        // 1234.5 gives 1,234.50.
        return String.format("%,.2f", d);
    }

    /**
     * 年化率
     */
    public static String formatRateOfYear(double d) {

        // The input is in hundredths of a percent: 525 becomes 5.25, followed by a literal percent
        // sign, giving 5.25%.
        return String.format("%.2f%%", d / 100.0);
    }

    /**
     * 费率
     */
    public static String formatFeeRate(double d) {

        // Uses the same scaling as formatRateOfYear: 150 gives 1.50%.
        return String.format("%.2f%%", d / 100.0);
    }


    /**
     * 显示带$符号与2位小数
     */
    public static String formatPMoney(double d) {

        // Prints a dollar sign and then two decimals, so 12.3 gives $12.30 and -4 gives $-4.00.
        return String.format("%s%.2f", "$", d);
    }

    public static String formatBalance(double d) {

        return String.format("%.2f", d);
    }

    public static String formatPMoney(String str) {
        if ("".equals(str))
            return "$";
        double d = NumberUtils.toDouble(str.replace("$", ""));
        return formatPMoney(d);
    }

    public static String formatPMoneyBided(double d) {

        // The text has a space after the dollar sign, so 20 gives Offers $ 20.00.
        return String.format("Offers $ %.2f", d);
    }

    public static boolean isBlankStr(String str) {

        // A string of only whitespace does not count as blank.
        return str == null || "".equals(str);
    }

    public static String formatInvestmentPeriod(double d, String str) {

        // Rounds d to a whole number and appends the suffix with no space: 12.6 with m gives 13m.
        return String.format("%.0f%s", d, str);
    }


    /**
     * 获取String资源
     */
    public static String getString(int resourceId) {
        // Requires the application object from PPostApp.getApp() to exist; there is no null check
        // here.
        return PPostApp.getApp().getString(resourceId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return PPostApp.getApp().getString(resId, formatArgs);
    }


    /**
     * Applies the rotation first and the scaling second, with factors computed from the unrotated
     * size. With degrees 0, a 100 by 50 bitmap and a 200 by 100 target give factors of 2 and 2.
     * The filter flag smooths resampling, and the output takes the bounds of the transformed
     * rectangle.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int degrees, int neww,
                                    int newh) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        float scaleWidht = ((float) neww / w);
        float scaleHeight = ((float) newh / h);
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Picks a decode subsample from the file size alone, without reading the image dimensions;
     * files under 204800 bytes decode at full size. BitmapFactory rounds inSampleSize down to a
     * power of two, so 6 acts as 4 and 10 as 8. A 409600-byte file falls in the under-509200 band
     * and decodes at a quarter of each dimension.
     */
    public static Drawable fitSizeImg(String pathXML) {
        File file = new File(pathXML.toString());
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inSampleSize = 1;
        if (file.length() < 20480) { //0-20k
            opts.inSampleSize = 1;
        } else if (file.length() < 51200) { //20-50k
            opts.inSampleSize = 1;
        } else if (file.length() < 204800) { //50-200k
            opts.inSampleSize = 1;
        } else if (file.length() < 307200) { //200-300k
            opts.inSampleSize = 2;
        } else if (file.length() < 509200) { //300-500k
            opts.inSampleSize = 4;
        } else if (file.length() < 819200) { //500-800k
            opts.inSampleSize = 6;
        } else if (file.length() < 1048576) { //800-1M
            opts.inSampleSize = 8;
        } else if (file.length() >= 1048576) { //1M以上
            opts.inSampleSize = 10;
        }
        Bitmap bmp = BitmapFactory.decodeFile(file.getPath(), opts);
        return new BitmapDrawable(bmp);
    }

    /**
     * drawBg4Bitmap:绘制背景图. <br/>
     *
     * @param color  背景颜色
     * @param bitmap 原始图
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap bitmap) {
        // The same Paint fills the background rectangle and draws the bitmap, so the source's
        // transparent pixels show the colour and opaque ones cover it. The copy keeps the source's
        // size and pixel config.
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bmp;
    }

    /**
     * The cast truncates: 10 dp at density 2.75 is 27.5 and becomes 27.
     */
    public static int dipToPixels(Context context, int dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * The value is treated as sp, so the user's font scale multiplies it along with the density.
     */
    public static int spToPx(Context context, int dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, dipValue, metrics);
    }

    /**
     * 显示详细的街道地址
     */
    public static String formatAddrStreet(Address addr) {
        // A unit and a street are joined with a newline. With no unit, the street alone is
        // returned, and it can be null when address1 is null.
        if (addr == null)
            return "";

        String unitStreet = addr.getUnit();
        String address1 = addr.getAddress1();
        if (unitStreet == null || "".equals(unitStreet)) {
            unitStreet = addr.getAddress1();
        } else {
            if (address1 != null && !"".equals(address1)) {
                unitStreet += ("\n" + address1);
            }
        }
        return unitStreet;
    }

    /**
     * 只显示具体地址的最后两个词
     */
    public static String formatBiddingAddrStreet(Address addr) {
        // Keeps only the last two space-separated words when there are more than two, so a
        // three-word value w1 w2 w3 gives w2 w3. A street of one or two words is returned whole.
        String street = "";
        if (addr != null && addr.getAddress1() != null && !"".equals(addr.getAddress1())) {
            street = addr.getAddress1();
            String[] arr = addr.getAddress1().split(" ");
            if (arr != null && arr.length > 2) {
                street = arr[arr.length - 2] + " " + arr[arr.length - 1];
            }
        }
        return street;
    }

    /**
     * address: suburb state postcode
     */
    public static String formatAddrSuburb(Address addr) {
        // Null parts become empty strings, so the separators stay: a missing state gives the
        // suburb, two spaces and the postcode.
        if (addr != null) {
            return String.format("%s %s %s",
                    TrimNull(addr.getSuburb()),
                    TrimNull(addr.getState()),
                    TrimNull(addr.getPostcode()));
        }
        return "";
    }

    /**
     * address: suburb postcode
     */
    public static String formatSuburbAndPostCode(Address addr) {
        // Null parts become empty strings in the same way, leaving the single separating space.
        if (addr != null) {
            return String.format("%s %s",
                    TrimNull(addr.getSuburb()),
                    TrimNull(addr.getPostcode()));
        }
        return "";
    }

    /**
     * 记录Job签收状态为离线改变，并保存离线时间
     */
    public static void setSigningOffline(int jobId) {
        // Each job has two keys, built by appending the job id: a flag set to 1 and the
        // millisecond time of the offline change. isSigningOffline reads the flag,
        // isSigningOfflineTime reads the time, and removeSignedOfflineCache deletes both.
        String keyFirebaseSignatureKey = "firebaseSignatureKey" + jobId;
        String keyFirebaseSignatureTimeKey = "firebaseSignatureTimeKey" + jobId;
        if (SharePrefUtils.get() != null) {
            SharePrefUtils.get().setLong(keyFirebaseSignatureTimeKey, System.currentTimeMillis());
            SharePrefUtils.get().setInt(keyFirebaseSignatureKey, 1);
        }
    }

    /**
     * 查看Job状态是否离线改变
     */
    public static boolean isSigningOffline(int jobId) {
        String keyFirebaseSignatureKey = "firebaseSignatureKey" + jobId;
        // Only a stored value of exactly 1 counts; a missing key defaults to 0.
        if (SharePrefUtils.get() != null && 1 == SharePrefUtils.get().getInt(keyFirebaseSignatureKey, 0)) {
            return true;
        }
        return false;
    }

    /**
     * 查看离线时间是否不早于新的状态时间
     */
    public static boolean isSigningOfflineTime(int jobId, String updateTime) {
        // With no stored time the default is 0, so true then needs an update time that also parses
        // to 0. Otherwise, a server update after the offline time returns false, and one at or
        // before it returns true.
        String keyFirebaseSignatureTimeKey = "firebaseSignatureTimeKey" + jobId;

        long time = SharePrefUtils.get().getLong(keyFirebaseSignatureTimeKey, 0l);
        long updateTimeMil = formatDateStringToLong("yyyy-MM-dd HH:mm:ss", updateTime);

        return updateTimeMil <= time;
    }

    public static void removeSignedOfflineCache(int jobId) {
        String keyFirebaseSignatureKey = "firebaseSignatureKey" + jobId;
        String keyFirebaseSignatureTimeKey = "firebaseSignatureTimeKey" + jobId;
        if (SharePrefUtils.get() != null) {
            SharePrefUtils.get().remove(keyFirebaseSignatureKey);
            SharePrefUtils.get().remove(keyFirebaseSignatureTimeKey);
        }
    }

    /**
     * 未读取的留言数量
     */
    public static int getUnReadCommentNum(int msgcount, int jobId) {
        // The stored count is what setReadCommentNum last saved under the same key. The difference
        // is clamped at zero, so 7 messages with 5 read gives 2, and a total below the stored
        // count gives 0. When no user is logged in, the result is 0.
        int unReadnum = 0;
        if (User.hasLogin() && User.getInstance().getUserInfo() != null) {
            String readKey = getReadNumKey(jobId);
            unReadnum = msgcount - SharePrefUtils.get().getInt(readKey, 0);
        }
        return unReadnum > 0 ? unReadnum : 0;
    }

    /**
     * Stores the current total as read, so getUnReadCommentNum returns 0 for that total until more
     * messages arrive. Nothing is stored when no user is logged in.
     */
    public static void setReadCommentNum(int msgcount, int jobId) {
        if (User.hasLogin() && User.getInstance().getUserInfo() != null) {
            String readKey = getReadNumKey(jobId);
            SharePrefUtils.get().setInt(readKey, msgcount);
        }
    }

    //设置当前用户的城市id
    public static void setUserCityId(int cityId) {
        SharePrefUtils.get().setInt("USERCITYID", cityId);
    }

    /**
     * Falls back to 1 when no city id has been stored.
     */
    public static int getUserCityId() {
        return SharePrefUtils.get().getInt("USERCITYID", 1);
    }

    public static void setCityDefaultLat(double lat) {
        SharePrefUtils.get().setDouble("USERCITYLAT", lat);
    }

    public static double getCityDefaultLat() {
        if (SharePrefUtils.get() != null) {
            // A fixed coordinate is returned both when nothing is stored and when
            // SharePrefUtils.get() is null. getCityDefaultLng follows the same pattern with its
            // own key.
            return SharePrefUtils.get().getDouble("USERCITYLAT", -33.867139);
        } else {
            return -33.867139;
        }
    }

    public static void setCityDefaultLng(double lng) {
        SharePrefUtils.get().setDouble("USERCITYLNG", lng);
    }

    public static double getCityDefaultLng() {
        if (SharePrefUtils.get() != null) {
            return SharePrefUtils.get().getDouble("USERCITYLNG", 151.207114);
        } else {
            return 151.207114;
        }
    }

    //设置当前用户的城市名称
    public static void setCityName(String str) {
        SharePrefUtils.get().setString("USERCITYNAME", str);
    }

    public static String getCityName() {
        if (SharePrefUtils.get() != null) {
            // Returns the default name Sydney on the same two paths as the coordinate getters.
            return SharePrefUtils.get().getString("USERCITYNAME", "Sydney");
        } else {
            return "Sydney";
        }
    }

    //设置当前用户的城市图片Url
    public static void setCityImgUrl(String str) {
        // A null url is ignored, so any url stored before stays in place.
        if (str != null) {
            SharePrefUtils.get().setString("USERCITYIMGURL", str);
        }
    }

    public static SpannableString getUnderLineSpanable(String str, int start, int end) {
        // The span covers start inclusive to end exclusive, and both must lie within str or
        // setSpan throws. With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge is not
        // underlined.
        SpannableString spanableInfo = new SpannableString(str);
        spanableInfo.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * 中划线
     */
    public static SpannableString getDeleteLineSpanable(String str, int start, int end) {
        SpannableString spanableInfo = new SpannableString(str);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of the range takes the
        // strike-through, while text inserted at the start does not.
        spanableInfo.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanableInfo;
    }

    public static String getCityImgUrl() {

        if (SharePrefUtils.get() != null) {
            return SharePrefUtils.get().getString("USERCITYIMGURL", "");
        } else {
            return "";
        }
    }

    /**
     * The key is r followed by the user id and the job id with no separator, so user 12 and job
     * 345 give r12345. When User.getInstance() returns null, only the job id follows r.
     */
    public static String getReadNumKey(int jobId) {
        String readKey = "r";
        if (User.getInstance() != null) {
            readKey += User.getInstance().getUserInfo().getId() + "" + jobId;
        } else {
            readKey += jobId;
        }
        return readKey;
    }

    /**
     * Removes spaces and then groups the digits. Four characters or fewer stay as they are, five
     * to seven become four plus the rest, and eight or more become four, three and the rest, so
     * 1234567890 gives 1234 567 890. Null returns an empty string.
     */
    public static String formatMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        mobile = mobile.replace(" ", "");
        if (mobile.length() <= 4) {
            mobile = String.format("%s", mobile);
            return mobile;
        } else if (mobile.length() >= 5 && mobile.length() <= 7) {
            String mobile1 = mobile.substring(0, 4);
            String mobile2 = mobile.substring(4, mobile.length());
            mobile = String.format("%s %s", mobile1, mobile2);
            return mobile;
        } else if (mobile.length() >= 8) {
            String mobile1 = mobile.substring(0, 4);
            String mobile2 = mobile.substring(4, 7);
            String mobile3 = mobile.substring(7, mobile.length());
            mobile = String.format("%s %s %s", mobile1, mobile2, mobile3);
            return mobile;
        } else {
            return mobile;
        }
    }

    /**
     * 格式化用户展示名：名 + 姓的首字母
     */
    public static String getFullName(String firstName, String lastName) {
        // When SCValueUtil.checkStringIsEmpty reports neither name empty, the result is the first
        // name, a space, the last name's first character and a period, so Sam and Roe give Sam R.
        // Otherwise the first name is returned unchanged.
        String fullName ;
        if (!SCValueUtil.checkStringIsEmpty(firstName) && !SCValueUtil.checkStringIsEmpty(lastName)) {
            fullName = firstName + " " + lastName.substring(0, 1) + ".";
        } else {
            fullName = firstName;

        }
        return fullName;
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context mContext, String ServiceName) {
        // Checks at most 100 running services and compares the full class name exactly. On Android
        // 8 and later, getRunningServices reports only the caller's own services.
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(100);
        if (runningService.size() <= 0)
            return false;

        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }

    public static void stopRunningService(Context mContext, Class<? extends Service> serviceClazz) {
        // Stops the service through an explicit intent built from its class.
        Intent bindIntent = new Intent(mContext, serviceClazz);
        mContext.stopService(bindIntent);
    }

    public static void startPositionServiceForever(Context context) {
        // Schedules AlarmPostionReceiver every hour from now with an RTC_WAKEUP alarm, which the
        // system treats as inexact from API 19. FLAG_CANCEL_CURRENT with request code 0 replaces
        // any earlier PendingIntent for the same receiver. The direct broadcast afterwards runs
        // the receiver at once instead of waiting for the alarm.
        int anHour = 1 * 60 * 60 * 1000;

        Intent alarmIntent = new Intent(context, AlarmPostionReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), anHour, pendingIntent);

        context.sendBroadcast(new Intent(context, AlarmPostionReceiver.class));
    }

    /**
     * The arguments interleave: the first pair is the two latitudes and the second pair the two
     * longitudes, while Location.distanceBetween takes each point's latitude and then its
     * longitude. Metres are divided by 1000, so 1234 m gives 1.23km.
     */
    public static String getDistatce(double latitude, double jobLatitude, double longitude, double jobLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, jobLatitude, jobLongitude, results);
        float distance = results[0];
        distance = distance / 1000;
        return String.format("%.2fkm", distance);
    }

    /**
     * Gives the same kilometre value as getDistatce, as an unrounded float.
     */
    public static float getDistatceNum(double latitude, double jobLatitude, double longitude, double jobLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, jobLatitude, jobLongitude, results);
        float distance = results[0];
        distance = distance / 1000;
        return distance;
    }

    /**
     * 判断App是否显示在前台
     */
    public static boolean isRunningForeground(Context context) {
        // getRunningTasks(1) returns only the top task, and its top activity's package is compared
        // with getPackageName. An empty or null list gives false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        if (info != null && !info.isEmpty()) {
            String topRunning = info.get(0).topActivity.getPackageName();
            String currPackage = getPackageName(context);
            if (topRunning != null && topRunning.equals(currPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断应用是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        // Only a process named exactly like the package counts, so work in a separately named
        // process is ignored. IMPORTANCE_FOREGROUND excludes processes that are only visible.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断屏幕是否在锁屏的方法
     */
    public static final boolean isScreenLocked(Context context) {
        // Tests only whether the screen is on: a lit lock screen returns false and a dark screen
        // returns true.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //如果亮屏，返回false
        boolean isScreenOn = pm.isScreenOn();
        return !isScreenOn;
    }

    /**
     * 旋转图片
     */
    public static Bitmap getRolateBitmap(Bitmap bitmap, int rotate) {
        Canvas canvas = new Canvas();
        Matrix matrix = new Matrix();
        // Rotates about the bitmap centre, and createBitmap sizes the result to the rotated
        // bounds, so a 100 by 50 bitmap rotated 90 degrees comes back 50 by 100.
        matrix.setRotate(rotate, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
        canvas.drawBitmap(bitmap, matrix, null);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    /**
     * 把view转换成bitmap
     */
    public static Bitmap getBitmapFromView(View view) {
        // A view not yet laid out has a width or height of 0 and gives null. The view is laid out
        // again at 0,0 before drawing, which places it at its parent's top-left until the next
        // layout pass. Exceptions are swallowed and give null.
        Bitmap returnedBitmap = null;
        try {
            int width = view.getWidth();
            int height = view.getHeight();

            if (width != 0 && height != 0) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.layout(0, 0, width, height);
                view.draw(canvas);
                returnedBitmap = bitmap;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return returnedBitmap;
    }

    /**
     * 判断是否拥有权限
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array, which the system passes when a permission request is cancelled, counts
        // as not granted. Every entry must be PERMISSION_GRANTED for the result to be true.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 拒绝后不再提示的弹窗
     */
    public static void showPermissionNeverAskDilalog(final Context context, String title, String msg) {

        // Only a confirm button is set, and it opens the app's settings page through
        // goToSettingDetail. Tapping outside does not dismiss the dialog.
        final CommonDialog mDialog = DialogUtils.createCommonDialog(context, title, msg, null);

        mDialog.setConfirmButton(Utils.getString(R.string.ok));

        mDialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToSettingDetail(context);
            }
        });

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 跳转到对应app的设置页面
     */
    public static void goToSettingDetail(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents
        // list.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * 显示未开位置服务弹窗，打不开位置设置时改为打开系统设置
     */
    public static void showNotSetLocationServer(final FragmentActivity activity) {
        // A null activity shows nothing.
        if (activity == null) {
            return;
        }

        final CommonDialog dialog = DialogUtils.createCommonDialog(activity, activity.getString(R.string.turn_on_location_title),
                StringUtils.formatAppName(activity.getString(R.string.turn_on_location_msg)), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the location source settings. If no activity handles that action,
                        // the same intent is retried with the general settings action.
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            i.setAction(Settings.ACTION_SETTINGS);
                            activity.startActivity(i);
                        }
                    }
                }, null);
        dialog.show();
    }

    /**
     * Asks the media scanner to index one file by its file Uri; a null context or file does
     * nothing.
     */
    public static void sendMediaScannerBroadcast(Context context, File file) {
        if (context != null && file != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            context.sendBroadcast(intent);
        }
    }

    public static OutPacketEntity5_4_1 getGeoLocationPhoneInfo() {
        return getGeoLocationPhoneInfo(true);
    }

    /**
     * 获取手机的基本地理位置信息，包括 wifi及cell 信息
     */
    public static OutPacketEntity5_4_1 getGeoLocationPhoneInfo(boolean includeWifi) {

        // Returns null when the application object is not available.
        if (PPostApp.getApp() == null) {
            return null;
        }

        int mobileCountryCode = 0;//mcc 移动国家代码
        int mobileNetworkCode = 0;//mnc 移动网络号码
        String carrier = null;//运营商名字
        String radioType = null;//none/sip/cdma/gsm

        TelephonyManager mTelephonyManager = (TelephonyManager) PPostApp.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = mTelephonyManager.getNetworkOperator();

        // Phone types other than the four listed leave radioType null, which also keeps the
        // GSM-only cell tower branches below from running.
        int phoneType = mTelephonyManager.getPhoneType();
        //电话类型
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            radioType = "none";
        } else if (phoneType == TelephonyManager.PHONE_TYPE_SIP) {
            radioType = "sip";
        } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            radioType = "cdma";
        } else if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            radioType = "gsm";
        }

        // The operator string starts with a three-digit country code, and the rest is the network
        // code: 31026 gives 310 and 26. Both stay 0 when the string is null, empty or the text
        // null.
        if (networkOperator != null && !"".equals(networkOperator) && !"null".equals(networkOperator)) {
            mobileCountryCode = Integer.parseInt(networkOperator.substring(0, 3));
            mobileNetworkCode = Integer.parseInt(networkOperator.substring(3));
        }
        carrier = mTelephonyManager.getNetworkOperatorName();

        ArrayList<CellTower> cellTowers = new ArrayList<CellTower>();
        // Below Android 6 the cell location is read without a runtime permission check. From
        // Android 6 it needs fine location or, below Android 10, coarse location. In both cases
        // only a GSM phone adds a tower, so the list holds at most one entry.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            CellLocation cellLocation = mTelephonyManager.getCellLocation();
            if (cellLocation != null && "gsm".equals(radioType)) {
                GsmCellLocation cellLocation1 = (GsmCellLocation) cellLocation;
                CellTower tower = new CellTower();
                tower.setCellId(cellLocation1.getCid());//基站cid
                tower.setLocationAreaCode(cellLocation1.getLac());//gsm位置区域码
                tower.setMobileCountryCode(mobileCountryCode);
                tower.setMobileNetworkCode(mobileNetworkCode);
                cellTowers.add(tower);
            }
        } else {
            if (ActivityCompat.checkSelfPermission(PPostApp.getApp(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && ActivityCompat.checkSelfPermission(PPostApp.getApp(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)) {
                CellLocation cellLocation = mTelephonyManager.getCellLocation();
                if (cellLocation != null && "gsm".equals(radioType)) {
                    GsmCellLocation cellLocation1 = (GsmCellLocation) cellLocation;
                    CellTower tower = new CellTower();
                    tower.setCellId(cellLocation1.getCid());//基站cid
                    tower.setLocationAreaCode(cellLocation1.getLac());//gsm位置区域码
                    tower.setMobileCountryCode(mobileCountryCode);
                    tower.setMobileNetworkCode(mobileNetworkCode);
                    cellTowers.add(tower);
                }
            }
        }


        ArrayList<WifiAccessPoint> wifiAccessPoints = new ArrayList<WifiAccessPoint>();
        // With includeWifi false the list stays empty but is still attached. Each non-null scan
        // result adds its BSSID, its level in dBm and a channel from convertFrequencyToChannel.
        if (includeWifi) {
            WifiManager wifiManager = (WifiManager) PPostApp.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null && !results.isEmpty()) {
                for (ScanResult result : results) {
                    if (result != null) {
                        WifiAccessPoint wifiAccessPoint = new WifiAccessPoint();
                        wifiAccessPoint.setMacAddress(result.BSSID);
                        wifiAccessPoint.setSignalStrength(result.level);
                        wifiAccessPoint.setChannel(convertFrequencyToChannel(result.frequency));
                        wifiAccessPoints.add(wifiAccessPoint);
                    }
                }
            }
        }

        // The towers and access points are set after construction; either list may be empty but
        // neither is null.
        OutPacketEntity5_4_1 phoneData = new OutPacketEntity5_4_1(mobileCountryCode, mobileNetworkCode, radioType, carrier, true);
        phoneData.setCellTowers(cellTowers);
        phoneData.setWifiAccessPoints(wifiAccessPoints);
        return phoneData;
    }

    /**
     * Converts a WiFi frequency to channel number
     *
     * @param freq WiFi frequency
     * @return channel number; -1 if frequency is out of range
     */
    public static int convertFrequencyToChannel(int freq) {
        // 2484 MHz is channel 14 and is tested first because the formula would give 15. Other 2.4
        // GHz values step by 5 MHz from 2412, so 2437 gives 6. 5 GHz values start at channel 34
        // for 5170, so 5180 gives 36, and anything else gives -1.
        if (freq == 2484) {
            return 14;
        } else if (freq >= 2412 && freq <= 2484) {
            return (freq - 2412) / 5 + 1;
        } else if (freq >= 5170 && freq <= 5825) {
            return (freq - 5170) / 5 + 34;
        } else {
            return -1;
        }
    }

    public static void callPhoneDialog(final Context context, final String phoneStr, final int jobId, final String roleType) {
        //多个电话号码
        if (phoneStr.contains("/")) {
            String[] strArr = phoneStr.split("/");
            if (strArr.length > 1) {
                final List<String> btnList = new ArrayList<>();
                int btnNum = 0;
                for (int i = 0; i < strArr.length; i++) {
                    if (StringUtils.isNotEmpty(strArr[i])) {
                        btnList.add(strArr[i]);

                        btnNum++;

                        if (btnNum >= 4) {
                            break;
                        }
                    }
                }

                btnList.add("Cancel");


                final String[] btnsArr = new String[btnList.size()];

                for (int j = 0; j < btnList.size(); j++) {
                    btnsArr[j] = btnList.get(j);
                }
                final CommonVerticalDialogView verticalDia = new CommonVerticalDialogView(context, "Call", null, btnsArr);
                verticalDia.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                    @Override
                    public void onClick(int btnIndex) {
                        // Cancel is always the last index, so any smaller index is a number: it is
                        // recorded with CallLogDataManager and dialled. Every tap closes the
                        // dialog.
                        if (btnIndex < btnList.size() - 1) {
                            CallLogDataManager.getInstance().updateContactInfo(jobId, roleType, btnsArr[btnIndex]);

                            SCIntentUtil.callPhone(context, btnsArr[btnIndex]);
                        }
                        verticalDia.dismiss();
                    }
                });

                verticalDia.show();
            } else {
                // Reached when the string contains a slash but split leaves one piece, such as
                // with a trailing slash, since split drops trailing empty strings. The whole
                // original string, slash included, is shown and dialled.
                CommonDialog callPhoneDia = DialogUtils.createCommonDialog(context, context.getString(R.string.call), phoneStr,
                        context.getString(R.string.cancel), context.getString(R.string.ok), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CallLogDataManager.getInstance().updateContactInfo(jobId, roleType, phoneStr);

                                SCIntentUtil.callPhone(context, phoneStr);
                            }
                        });

                callPhoneDia.show();
            }
        } else {
            // A single number gets a confirm dialog whose listener records the contact through
            // CallLogDataManager and then dials.
            CommonDialog callPhoneDia = DialogUtils.createCommonDialog(context, context.getString(R.string.call), phoneStr,
                    context.getString(R.string.ok), context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CallLogDataManager.getInstance().updateContactInfo(jobId, roleType, phoneStr);

                            SCIntentUtil.callPhone(context, phoneStr);
                        }
                    }, null);

            callPhoneDia.show();
        }
    }

    public static String getMobileBrandName() {

        return Build.BRAND;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;

        Object obj = null;

        Field field = null;

        int x = 0, statusBarHeight = 0;

        try {

            // Finds the status bar height resource id by reflection on the internal dimen class
            // and converts it to pixels; any failure leaves the result at 0.
            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            x = Integer.parseInt(field.get(obj).toString());

            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {

            e1.printStackTrace();

        }

        return statusBarHeight;

    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        int result = 0;
        // From API 17, a bar is taken as present when the real display height exceeds the usable
        // height by more than the bar size minus 10 px. A real height of 2340 and a usable 2214
        // differ by 126, which passes for a bar of 126. Below 17, a bar is assumed only when the
        // device has neither a permanent menu key nor a back key.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarSize = resources.getDimensionPixelSize(resourceId);
            //判断是否有虚拟按键
            if (realSize.y - size.y > navigationBarSize - 10) {
                result = navigationBarSize;
            } else {
                result = 0;
            }
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (!menu && !back) {
                Resources resources = activity.getResources();
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                return resources.getDimensionPixelSize(resourceId);
            } else {
                return 0;
            }
        }
        return result;
    }

    /**
     * Turns null into an empty string and leaves other values unchanged.
     */
    public static String TrimNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * Uses the same Calendar numbering as getDayInWeek but returns three-letter names; other
     * values give null.
     */
    static String getDayOfWeekSimDesc(int i) {
        if (i == 2) {
            return "Mon";
        } else if (i == 3) {
            return "Tue";
        } else if (i == 4) {
            return "Wed";
        } else if (i == 5) {
            return "Thu";
        } else if (i == 6) {
            return "Fri";
        } else if (i == 7) {
            return "Sat";
        } else if (i == 1) {
            return "Sun";
        } else {
            return null;
        }
    }

    /**
     * Calendar months are zero-based, so 0 is January; values outside 0 to 11 keep the initial
     * JAN.
     */
    public static String getMonthDesc(int month) {
        String monthDesc = "JAN";
        switch (month) {
            case 0:
                monthDesc = "JAN";
                break;
            case 1:
                monthDesc = "FEB";
                break;
            case 2:
                monthDesc = "MAR";
                break;
            case 3:
                monthDesc = "APR";
                break;
            case 4:
                monthDesc = "MAY";
                break;
            case 5:
                monthDesc = "JUN";
                break;
            case 6:
                monthDesc = "JUL";
                break;
            case 7:
                monthDesc = "AUG";
                break;
            case 8:
                monthDesc = "SEP";
                break;
            case 9:
                monthDesc = "OCT";
                break;
            case 10:
                monthDesc = "NOV";
                break;
            case 11:
                monthDesc = "DEC";
                break;
        }
        return monthDesc;
    }

    /**
     * Uses the same zero-based months as getMonthDesc in title case; values outside 0 to 11 give
     * null.
     */
    static String getMonthSimDesc(int month) {
        if (month == 0) {
            return "Jan";
        } else if (month == 1) {
            return "Feb";
        } else if (month == 2) {
            return "Mar";
        } else if (month == 3) {
            return "Apr";
        } else if (month == 4) {
            return "May";
        } else if (month == 5) {
            return "Jun";
        } else if (month == 6) {
            return "Jul";
        } else if (month == 7) {
            return "Aug";
        } else if (month == 8) {
            return "Sep";
        } else if (month == 9) {
            return "Oct";
        } else if (month == 10) {
            return "Nov";
        } else if (month == 11) {
            return "Dec";
        }

        return null;

    }

    public static boolean showDevToast(String str) {
        return false;
    }

    public static boolean showDevToast_fixed(String str) {
        return false;
    }

    /**
     * Behaves exactly like TrimNull.
     */
    public static String trimNull(String str) {
        return str == null ? "" : str;
    }
}
