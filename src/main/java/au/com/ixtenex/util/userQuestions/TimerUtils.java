package au.com.ixtenex.util.userQuestions;

import java.util.Calendar;

/**
 * Times used to show the user questions at most once a day.
 */
public class TimerUtils {

    /**
     * Today 23:59:59.999 local time, in milliseconds.
     */
    public static long getTodayEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }
}
