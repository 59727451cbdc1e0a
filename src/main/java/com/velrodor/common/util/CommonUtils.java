package com.velrodor.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import androidx.core.app.NotificationManagerCompat;

import com.velrodor.base.format.DateUtil;
import com.velrodor.common.R;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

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
}
