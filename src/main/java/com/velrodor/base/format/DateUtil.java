package com.velrodor.base.format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类.
 *
 */
public final class DateUtil {

    // 以秒为单位，日期格式是：yyyy.MM.dd HH:mm:ss
    public static final SimpleDateFormat dateTimeSecondsFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    // 以分钟为单位，日期格式是：yyyy.MM.dd HH:mm
    public static final SimpleDateFormat dateTimeMinutesFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    // 日期格式是：yyyy.MM.dd
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    // 日期格式是：MM.dd
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM.dd");
    // 日期格式是：MM月dd日
    public static final SimpleDateFormat chineseMonthDayFormat = new SimpleDateFormat("MM月dd日");
    // 以分钟为单位，日期格式是：MM.dd HH:mm
    public static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM.dd HH:mm");
    // 时间格式是：HH:mm.
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    // 时间格式是：HH:mm:ss.
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    // 日期格式是：yyyyMMdd.
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    // 日期格式是：yyyy-MM-dd
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 获取指定日期的零时.
     *
     * @param date 指定的日期
     * @return 指定日期的零时，格式为long
     */
    public static long getDayStart(Date date)
    {
        // Calendar.getInstance uses the default time zone, so this is local midnight, not UTC
        // midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * 获取指定日期的23点59分59秒999毫秒的时间点.
     *
     * @param date  指定的日期
     * @return 指定日期的最后时刻，格式为long
     */
    public static long getDayEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The last millisecond of the same local day, e.g. any time of that day maps to its
        // 23:59:59.999.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime();
    }

    /**
     * 是否是相同的一天.
     *
     * @param day1 第一个指定的日期，毫秒数
     * @param day2 第二个指定的日期，毫秒数
     * @return 是否是相同的一天.
     */
    public static boolean isSameDay(long day1, long day2)
    {
        // Both dates are reduced to their local midnight, so the result does not depend on the
        // argument order or on the length of the day.
        long dayStart = getDayStart(new Date(day2));
        return getDayStart(new Date(day1)) == dayStart;
    }

    /**
     * 获取当前日期，格式为 yyyyMMdd.
     *
     * @return 当前日期，格式为 yyyyMMdd
     */
    public static long getCurrentDate()
    {
        Date today = new Date();
        // The yyyyMMdd digits are read as a long, so a later day always gives a larger number
        // while the year has four digits.
        return Long.parseLong(format(compactDateFormat, today));
    }

    /**
     * 获取指定日期n天前的日期，格式为 yyyyMMdd.
     *
     * @param date            指定的日期
     * @param daysBefore N天之前
     * @return 指定日期n天前的日期，格式为 yyyyMMdd
     */
    public static long getDateBefore(Date date, int daysBefore)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries into month and year, e.g. three days back from the 2nd of a month
        // lands in the previous month.
        c.add(Calendar.DATE, -daysBefore);
        return Long.parseLong(format(compactDateFormat, c.getTime()));
    }

    /**
     * 获取指定日期n天后的日期，格式为 yyyyMMdd.
     *
     * @param date           指定的日期
     * @param daysAfter N天之后
     * @return 指定日期n天后的日期，格式为 yyyyMMdd
     */
    public static long getDateAfter(Date date, int daysAfter)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Setting DATE beyond the month length relies on the lenient default Calendar, which rolls
        // the overflow into the following month or year.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + daysAfter);
        return Long.parseLong(format(compactDateFormat, c.getTime()));
    }

    /**
     * 填充日期到yyyy.MM.dd HH:mm:ss的日期格式.
     *
     * @param dateTime 日期
     * @return 返回yyyy.MM.dd HH:mm:ss的日期格式字符串
     */
    public static String formatWithyyyyMMddHHmmss(long dateTime)
    {
        return format(dateTimeSecondsFormat, new Date(dateTime));
    }

    /**
     * 填充日期到yyyy.MM.dd HH:mm的日期格式.
     *
     * @param dateTime 日期
     * @return 返回yyyy.MM.dd HH:mm的日期格式字符串
     */
    public static String formatWithyyyyMMddHHmm(long dateTime)
    {
        return format(dateTimeMinutesFormat, new Date(dateTime));
    }

    /**
     * 填充日期到yyyy.MM.dd的日期格式.
     *
     * @param dateTime 日期
     * @return 返回yyyy.MM.dd的日期格式字符串
     */
    public static String formatWithyyyyMMdd(long dateTime)
    {
        return format(dateFormat, new Date(dateTime));
    }

    /**
     * 填充日期到MM.dd的日期格式.
     *
     * @param dateTime 日期
     * @return 返回MM.dd的日期格式字符串
     */
    public static String formatWithMMdd(long dateTime)
    {
        // Uses the dotted MM.dd pattern, not the Chinese one.
        return formatWithMMdd(dateTime, false);
    }

    /**
     * 填充日期到MM.dd或MM月dd日的日期格式.
     *
     * @param dateTime 日期
     * @param chinese  是否需要中文
     * @return 返回MM.dd或MM月dd日的日期格式字符串
     */
    public static String formatWithMMdd(long dateTime, boolean chinese)
    {
        if (chinese) {
            return format(chineseMonthDayFormat, new Date(dateTime));
        } else {
            return format(monthDayFormat, new Date(dateTime));
        }
    }

    /**
     * 填充日期到MM.dd HH:mm的日期格式.
     *
     * @param dateTime 日期
     * @return 返回MM.dd HH:mm的日期格式字符串
     */
    public static String formatWithMMddHHmm(long dateTime)
    {
        return format(monthDayTimeFormat, new Date(dateTime));
    }

    /**
     * 填充日期到HH:mm:ss的日期格式.
     *
     * @param dateTime 日期
     * @return 返回HH:mm:ss的日期格式字符串
     */
    public static String formatWithHHmmss(long dateTime)
    {
        return format(timeFormat, new Date(dateTime));
    }

    /**
     * 填充日期到HH:mm的日期格式.
     *
     * @param dateTime 日期
     * @return 返回HH:mm的日期格式字符串
     */
    public static String formatWithHHmm(long dateTime)
    {
        return format(hourMinuteFormat, new Date(dateTime));
    }

    /**
     * A new date format of the given pattern, in the default locale and time zone.
     */
    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    public static long getStartOfDay(Date date) {
        return getDayStart(date);
    }

    public static long startOfDay(Date date) {
        return getDayStart(date);
    }

    public static long currentDate() {
        return getCurrentDate();
    }

    /**
     * The date as yyyy-MM-dd.
     */
    public static String formatDate(long dateTime) {
        return formatDate(dateTime, false);
    }

    /**
     * The date as yyyy-MM-dd, or as yyyy年MM月dd日 when chinese.
     */
    public static String formatDate(long dateTime, boolean chinese) {
        return new SimpleDateFormat(chinese ? "yyyy年MM月dd日" : "yyyy-MM-dd").format(new Date(dateTime));
    }

    /**
     * The time of day as HH:mm.
     */
    public static String formatTime(long dateTime) {
        return formatTime(dateTime, false);
    }

    /**
     * The time of day as HH:mm, or HH:mm:ss with seconds.
     */
    public static String formatTime(long dateTime, boolean withSeconds) {
        return withSeconds ? formatWithHHmmss(dateTime) : formatWithHHmm(dateTime);
    }

    public static String formatHourMinute(long dateTime) {
        return formatWithHHmm(dateTime);
    }

    /**
     * Date and time as yyyy-MM-dd HH:mm.
     */
    public static String formatDateTime(long dateTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(dateTime));
    }

    public static String format(long dateTime) {
        return formatDateTime(dateTime);
    }

    /**
     * A trade time held as the number HHmm (930 is 09:30) as minutes after midnight of its trade
     * date. A time of the day before (a night session) counts back from midnight, e.g. 2100 gives
     * -180.
     */
    public static short timeToMin(int hhmm, boolean previousDay) {
        int minutes = hhmm / 100 * 60 + hhmm % 100;
        return (short) (previousDay ? minutes - 24 * 60 : minutes);
    }

    public static short convertTime(int hhmm, boolean previousDay) {
        return timeToMin(hhmm, previousDay);
    }

    /**
     * The formats are shared and SimpleDateFormat is not thread-safe, so each use holds its lock.
     */
    private static String format(SimpleDateFormat format, Date date)
    {
        synchronized (format) {
            return format.format(date);
        }
    }
}
