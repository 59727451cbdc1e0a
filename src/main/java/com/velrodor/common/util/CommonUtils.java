package com.velrodor.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import androidx.core.app.NotificationManagerCompat;

import com.velrodor.base.format.DateUtil;
import com.velrodor.base.format.DoubleUtil;
import com.velrodor.common.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public final class CommonUtils {

    /**
     * This is shared by every caller, so a click checked in one place counts against the next
     * check anywhere else.
     */
    private static long lastClickTime = 0;

    // 是否快速连续点击
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // Rejected clicks do not move lastClickTime, so the 300 ms window is measured from the
        // last accepted click.
        if (interval < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    // 获取格式化的时间
    public static String getFormatTime(long time) {
        return getFormatTime(time, true);
    }

    // 获取格式化的时间
    public static String getFormatTime(long time, boolean isToday) {
        String date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Calendar todayCalendar = Calendar.getInstance();
        // A different year shows the full date. In the same year, today shows only the time when
        // isToday is set; other days show month and day.
        if (calendar.get(Calendar.YEAR) != todayCalendar.get(Calendar.YEAR)) {
            date = DateUtil.formatWithyyyyMMdd(time);
        } else {
            if (isToday && calendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
                date = DateUtil.formatWithHHmm(time);
            } else {
                date = DateUtil.formatWithMMdd(time);
            }
        }
        return date;
    }

    // 获取格式化的时间
    public static String getFormatTime(Context context, long time) {
        String result;
        long now = System.currentTimeMillis();
        long interval = now - time;
        // A future time gives a negative interval and also reads as just now. For example, 25
        // minutes ago gives a minute count of 25, and 5 hours ago gives an hour count of 5. Past
        // 12 hours, today shows the clock time and earlier days show month and day.
        if (interval <= 10 * 60 * 1000) {
            result = context.getString(R.string.up_common_format_time_just_now);
        } else if (interval < 60 * 60 * 1000) {
            result = context.getString(R.string.up_common_format_time_minute_ago, interval / (60 * 1000));
        } else if (interval < 12 * 60 * 60 * 1000) {
            result = context.getString(R.string.up_common_format_time_hour_ago, interval / (60 * 60 * 1000));
        } else if (DateUtil.isSameDay(time, System.currentTimeMillis())) {
            result = DateUtil.formatWithHHmm(time);
        } else {
            result = DateUtil.formatWithMMdd(time);
        }
        return result;
    }

    // 是否已开启通知权限
    public static boolean isNotificationEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // 跳转到系统通知设置页
    public static void gotoNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

        // Both key styles are set so the settings page can find the app whichever key it reads.
        // The last one is Settings.EXTRA_APP_PACKAGE.
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", Process.myUid());

        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // If no activity handles the notification settings page, this falls back to the app
            // details page. A failure there is ignored.
            Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            intent2.addCategory(Intent.CATEGORY_DEFAULT);
            intent2.setData(Uri.parse("package:" + context.getPackageName()));
            try {
                context.startActivity(intent2);
            } catch (Exception e2) {
                // Ignored.
            }
        }
    }

    // 获取默认的分享图片
    public static byte[] getDefaultShareIcon(Context context) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.up_common_webview_share_icon);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. The bitmap is recycled only after
        // its bytes have been written.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        bmp.recycle();
        return output.toByteArray();
    }

    // ---- dates: an int date is yyyyMMdd (20240305), a long time is epoch millis ----

    public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat FORMAT_WEEK = new SimpleDateFormat("EEEE");
    public static final SimpleDateFormat dateSlashFormat = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat minuteDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Local midnight of a yyyyMMdd date; 0 for a date that is not one.
     */
    public static long parseDateToMillis(int date) {
        if (date <= 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date / 10000, date / 100 % 100 - 1, date % 100);
        return calendar.getTimeInMillis();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (or without seconds) to millis; 0 when it does not parse.
     */
    public static long parseDateTimeToMillis(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return 0;
        }
        String pattern = dateTime.trim().length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        try {
            return new SimpleDateFormat(pattern).parse(dateTime.trim()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int toDateInt(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int currentDateInt() {
        return toDateInt(System.currentTimeMillis());
    }

    /**
     * A yyyyMMdd date as "yyyy-MM-dd"; "--" for a date that is not one.
     */
    public static String formatYyyyMMdd(int date) {
        if (date <= 0) {
            return "--";
        }
        return String.format(Locale.US, "%04d-%02d-%02d", date / 10000, date / 100 % 100, date % 100);
    }

    public static String formatDate(int date) {
        return formatYyyyMMdd(date);
    }

    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }

    /**
     * A yyyyMMdd date in full Chinese form, e.g. "2024年03月05日".
     */
    public static String formatIntDateDetailed(int date) {
        if (date <= 0) {
            return "--";
        }
        return String.format(Locale.US, "%04d年%02d月%02d日", date / 10000, date / 100 % 100, date % 100);
    }

    /**
     * Today gives the time ("HH:mm"), another day of this year "MM-dd", an earlier year
     * "yyyy-MM-dd".
     */
    public static String formatSmartDate(long timeMillis) {
        return getFormatTime(timeMillis, true);
    }

    public static String formatShortTime(long timeMillis) {
        return new SimpleDateFormat("HH:mm").format(new Date(timeMillis));
    }

    // ---- numbers ----

    public static boolean isEqual(double a, double b) {
        return DoubleUtil.equals(a, b);
    }

    /**
     * True when every value is zero within 1e-9 (a missing value).
     */
    public static boolean allWithinEpsilon(double... values) {
        return DoubleUtil.isZero(values);
    }

    public static int compareWithEpsilon(double a, double b) {
        return DoubleUtil.compare(a, b);
    }

    public static int compareDouble(double a, double b) {
        return DoubleUtil.compare(a, b);
    }

    public static int compare(double a, double b) {
        return DoubleUtil.compare(a, b);
    }

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }

    public static int compareLongs(long a, long b) {
        return Long.compare(a, b);
    }

    public static int compareInt(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int[] toIntArray(Collection<? extends Number> values) {
        if (values == null) {
            return new int[0];
        }
        int[] result = new int[values.size()];
        int i = 0;
        for (Number value : values) {
            result[i++] = value == null ? 0 : value.intValue();
        }
        return result;
    }

    /**
     * The colour with its alpha replaced (0..255).
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
    }
}
