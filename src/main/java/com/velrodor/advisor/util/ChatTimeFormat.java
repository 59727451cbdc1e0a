/*
 * Formats a millisecond timestamp for chat display, dropping the year when it matches the current
 * year in the default time zone.
 */
package com.velrodor.advisor.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 获取消息时间
 *  1) 年内的：MM/dd HH:mm:ss
 *  2) 年外的：yyyy/MM/dd HH:mm:ss
 */
public class ChatTimeFormat {
    private static SimpleDateFormat sFullDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat sShortDateFormat = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.CHINA);

    public static String formatTime(long time) {
        Calendar timeCar = Calendar.getInstance();
        timeCar.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // Only the calendar year is compared, so a time from the last day of the previous year
        // already gets the full format.
        if (timeCar.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return sFullDateFormat.format(time);
        }
        return sShortDateFormat.format(time);
    }
}
