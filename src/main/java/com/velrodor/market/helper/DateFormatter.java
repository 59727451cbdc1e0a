package com.velrodor.market.helper;

import com.velrodor.common.util.CommonUtils;
import com.velrodor.taf.util.BuglyBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将yyyyMMdd格式的整数日期转换为展示用的时间字符串
 *
 */
public class DateFormatter {

    /**
     * One parser is shared by all calls. SimpleDateFormat is lenient by default, so an
     * out-of-range month or day rolls over into a later date instead of failing.
     */
    private static SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    /**
     * A date with its time, as the clue list's update time shows it.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * A time in ms for a list row: the clock time today, month and day this year, else the date.
     */
    public static String format(long time) {
        return CommonUtils.getFormatTime(time);
    }

    public static String formatTime(long time) {
        return format(time);
    }

    public static String coverDate(int ymd) {
        // Preset to the raw digits so a failed parse still returns something showable.
        String result = String.valueOf(ymd);
        try {
            Date dt = ymdFormat.parse(result);
            result = CommonUtils.getFormatTime(dt.getTime(), false);
        } catch (Exception e) {
            BuglyBridge.error("MarketL2StrategyEntity ymd = " + ymd);
        }
        return result;
    }
}
