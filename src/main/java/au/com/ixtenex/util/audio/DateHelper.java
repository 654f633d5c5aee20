/*
 * Provides static helpers for formatting and parsing dates with SimpleDateFormat patterns, date
 * differences in whole units, Chinese duration and weekday text, and the first or last moment of a
 * year or month. Every method creates its own formatter or Calendar with the default locale and
 * time zone, so the helpers share no state. Parse failures are rethrown as the unchecked
 * AppException. The difference methods compute date1 minus date2, truncated toward zero.
 */
package au.com.ixtenex.util.audio;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期类型的辅助类
 */
public class DateHelper {
    /*系统默认格式*/
    public static final String defaultPattern = "yyyy-MM-dd HH:mm:ss";
    public static final String dayPattern = "yyyy-MM-dd";
    /**
     * The hh patterns use a 12-hour clock with no AM/PM marker, so 1 AM and 1 PM format alike.
     */
    public static final String hour12HPattern = "yyyy-MM-dd hh";
    public static final String hour24HPattern = "yyyy-MM-dd HH";
    public static final String hour12HMPattern = "yyyy-MM-dd hh:mm";
    public static final String hour24HMPattern = "yyyy-MM-dd HH:mm";
    public static final String hour12HMSPattern = "yyyy-MM-dd hh:mm:ss";
    public static final String hour24HMSPattern = "yyyy-MM-dd HH:mm:ss";

    public static final String cnDayPattern = "yyyy年MM月dd日";
    public static final String cnHMDayPattern = "yyyy年MM月dd日HH时mm分";

    /**
     * 按照默认格式[yyyy-MM-dd HH:mm:ss] 获取当前时间
     *
     * @return
     */
    public static String getNow() {
        return format(new Date());
    }

    /**
     * 按照默认格式 将日期转化为字符串
     *
     * @param date
     * @return
     */
    public static String format(Date date) {
        return format(date, defaultPattern);
    }

    /**
     * 按照指定的格式 将日期转化为字符串
     *
     * @param date
     * @param pattern
     * @return
     */
    public static String format(Date date, String pattern) {
        // A null date gives null instead of throwing.
        if (date != null) {
            // Because a new formatter is made on each call, no formatter instance is shared
            // between callers.
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            return df.format(date);
        }
        return null;
    }

    /**
     * 按照默认格式 将String转化可时间类型
     *
     * @param dateStr
     * @return
     */
    public static Date parse(String dateStr) {
        try {
            // The two-argument parse already wraps its failures in AppException, so this wraps
            // once more. The thrown exception's cause is then an AppException, whose error code is
            // inherited.
            return parse(dateStr, defaultPattern);
        } catch (Exception e) {
            throw new AppException("TAG", e);
        }
    }

    /**
     * 按照指定格式 将String转化可时间类型
     *
     * @param dateStr
     * @param pattern
     * @return
     */
    public static Date parse(String dateStr, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            // The default lenient parsing rolls out-of-range fields over, so month 13 becomes
            // January of the next year. Text that cannot be parsed at all throws ParseException,
            // which is wrapped.
            return sdf.parse(dateStr);
        } catch (Exception e) {
            throw new AppException("TAG", e);
        }
    }

    /**
     * The month is a 0-based Calendar month, and the time of day is kept from the current moment.
     */
    public static Date parse(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);

        return calendar.getTime();
    }


    //date1-date2
    public static int countDownDay(Date date1, Date date2) {
        Long currentTime = date1.getTime();
        Long createTime = date2.getTime();
        Long l = (currentTime - createTime);
        // Integer division truncates toward zero, so 36 hours gives 1 day and minus 36 hours gives
        // -1.
        return Long.valueOf(l / 1000 / 60 / 60 / 24).intValue();
    }

    public static int countDownHour(Date date1, Date date2) {
        Long currentTime = date1.getTime();
        Long createTime = date2.getTime();
        Long l = (currentTime - createTime);
        return Long.valueOf(l / 1000 / 60 / 60).intValue();
    }

    public static int countDownMin(Date date1, Date date2) {
        Long currentTime = date1.getTime();
        Long createTime = date2.getTime();
        Long l = (currentTime - createTime);
        return Long.valueOf(l / 1000 / 60).intValue();
    }

    public static int countDownSecond(Date date1, Date date2) {
        Long currentTime = date1.getTime();
        Long createTime = date2.getTime();
        Long l = (currentTime - createTime);
        return Long.valueOf(l / 1000).intValue();
    }

    public static long countDownMilis(Date date1, Date date2) {
        Long currentTime = date1.getTime();
        Long createTime = date2.getTime();
        return (currentTime - createTime);
    }

    public static String remainTimeToCn(long millis, boolean hasSecond) {
        StringBuilder b = new StringBuilder();

        long dd = 1 * 24 * 60 * 60 * 1000l,
                hh = 60 * 60 * 1000l,
                mm = 60 * 1000l,
                ss = 1000l;
        // Each unit is taken from what the larger units leave over. For 90,061,000 ms this gives
        // day 1, hour 1, minute 1 and second 1.
        long day = millis / dd;
        long hour = (millis - day * dd) / hh;
        long minute = (millis - day * dd - hour * hh) / mm;
        long second = (millis - day * dd - hour * hh - minute * mm) / ss;
        // The day part is left out when zero, while hours and minutes always appear. The example
        // above yields 1天1小时1分钟, with 1秒 added when hasSecond is true.
        if (day != 0)
            b.append(day)
                    .append("天");
        b.append(hour)
                .append("小时")
                .append(minute)
                .append("分钟");

        if (hasSecond)
            b.append(second)
                    .append("秒");

        return b.toString();
    }

    //date1-date2
    public static String remainTimeToCn(Date date1, Date date2, boolean hasSecond) {
        return remainTimeToCn(date1.getTime() - date2.getTime(), hasSecond);
    }

    //返回剩余多少天多少时多少分
    public static String remainDayToCn(Date currentDate, Date endDate) {
        //得到相差的时间差
        //首先得天数的除数
        float day=1000*60*60*24f;
        //首先得到天数
        float timeDay=(endDate.getTime()-currentDate.getTime())/day;
        // The span runs from currentDate to endDate, the opposite order from the other methods. It
        // is split by repeatedly truncating the float value and scaling the fraction: 1.5 days
        // gives 1天12小时0分0秒. Float keeps about seven significant digits, so the seconds can drift
        // on long spans.
        int rDay=(int)timeDay;
        //计算小时
        float timeHH=(timeDay-rDay)*24f;
        int rHH=(int)timeHH;
        //得到分钟
        float timeMM=(timeHH-rHH)*60f;
        int rMM=(int)timeMM;
        //得到秒
        float timeSS=(timeMM-rMM)*60f;
        int rSS=(int)timeSS;
        return rDay + "天" + rHH + "小时" + rMM + "分" + rSS + "秒";
    }

    /**
     * 得到某一年的第一天
     *
     * @param year
     * @return
     */
    public static Date getFirstDayOfYear(int year) {
        // Calendar.JANUARY is 0, matching the 0-based month that getFirstDayOfYearMonth expects.
        return getFirstDayOfYearMonth(year, Calendar.JANUARY);
    }

    public static Date getFirstDayOfYear() {
        return getFirstDayOfYear(getCurrentYear().intValue());
    }

    /**
     * 得到某一年中某一月的第一天
     *
     * @param year
     * @param month
     * @return
     */
    public static Date getFirstDayOfYearMonth(int year, int month) {
        // The Calendar starts from the current moment, and only the listed fields are replaced, so
        // milliseconds keep their current value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // The seconds are set to 1, not 0, so the result is 00:00:01 on the first day.
        calendar.set(Calendar.SECOND, 1);

        return calendar.getTime();
    }

    public static Date getFirstDayOfCurrentYearMonth(int month) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return getFirstDayOfYearMonth(year, month);
    }

    public static Date getLastDayOfYear(int year) {
        return getLastDayOfYearMonth(year, Calendar.DECEMBER);
    }

    public static Date getLastDayOfYear() {
        return getLastDayOfYear(getCurrentYear().intValue());
    }

    public static Date getLastDayOfYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        int date = 31;
        // April, June, September and November get 30 days, and February is handled below. All
        // other months keep 31.
        if (month == Calendar.APRIL ||
                month == Calendar.JUNE ||
                month == Calendar.SEPTEMBER ||
                month == Calendar.NOVEMBER)
            date = 30;
        if (month == Calendar.FEBRUARY) {
            // 判断是否有29日
            date = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
        }

        calendar.set(Calendar.DATE, date);

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        // The time is set to 23:59:59, with milliseconds left at their current value.
        calendar.set(Calendar.SECOND, 59);

        return calendar.getTime();
    }

    public static Date getLastDayOfCurrentYearMonth(int month) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return getLastDayOfYearMonth(year, month);
    }

    public static Integer getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is 0-based, so January returns 0.
     */
    public static Integer getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static Integer getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DATE);
    }


    /**
     * 获取日期的星期，返回中文
     *
     * @param date
     * @return
     */
    public static String getWeekCn(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String weekStr = null;
        int dayForWeek = 0;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the cases below map each value
        // to its Chinese weekday character.
        dayForWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayForWeek) {
            case 1:
                weekStr = "日";
                break;
            case 2:
                weekStr = "一";
                break;
            case 3:
                weekStr = "二";
                break;
            case 4:
                weekStr = "三";
                break;
            case 5:
                weekStr = "四";
                break;
            case 6:
                weekStr = "五";
                break;
            case 7:
                weekStr = "六";
                break;
            default:
                break;
        }
        return "星期" + weekStr;
    }


}
