/*
 * Posts push notifications to the system tray. addNotification skips the post while the app is in
 * the foreground unless the notification asks to show there anyway. Otherwise it builds a
 * PendingIntent that starts a service in this package with the notification as extra, and hands it
 * to showNotification. showNotification makes sure the default channel exists on Android O and
 * later, sets the icons, switches reminder defaults during night hours, and posts under the tag
 * UP_NOTIFICATION with the notification's notifyId. clearNotify cancels by that same tag and id.
 */
package com.velrodor.advisor.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.velrodor.advisor.R;
import com.velrodor.base.format.AppContextHelper;
import com.velrodor.taf.util.BuglyBridge;

import java.util.Calendar;
import java.util.List;

/**
 * 通知栏通知
 */
public class SystemNotificationHelper {
    public static void addNotification(Context context, UPNotification notification) {
        if (notification.showInForeground || !isAppForeground(context)) {
            Intent i = new Intent("com.velrodor.notification.android.ACTION_NOTIFICATION_CLICK");
            i.setPackage(context.getPackageName());
            i.putExtra("data", notification);
            i.setExtrasClassLoader(notification.getClass().getClassLoader());
            // notifyId serves as both request code and notification id. Reusing an id updates the
            // extras of the existing PendingIntent and replaces the shown entry; distinct ids keep
            // separate entries.
            PendingIntent pendingIntent = PendingIntent.getService(context, notification.notifyId, i, PendingIntent.FLAG_UPDATE_CURRENT);
            showNotification(context, notification.desc, notification.title, notification.desc, pendingIntent, notification.notifyId);
        }
    }

    private static void showNotification(Context context, String ticker, String title, String text, PendingIntent intent, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // android O通知渠道管理
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel whose id already exists does no harm, so this runs on every
                // post. The id must match the channel id given to the builder below.
                NotificationChannel channel = new NotificationChannel("channel_default_notification", context.getString(R.string.notification_channel_default),
                        NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            } catch (Exception e) {
                // ignore
            }
        }
        // The ticker reuses the description text. setDefaults(-1) is DEFAULT_ALL, which asks for
        // default sound, vibration and lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_default_notification")
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setDefaults(-1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the small icon is a dedicated drawable and the app icon becomes
            // the large icon. A decode failure or null bitmap just leaves the large icon out.
            builder.setSmallIcon(R.drawable.notification_icon_small);
            Bitmap bmp = null;
            try {
                bmp = BitmapFactory.decodeResource(context.getResources(), AppContextHelper.getAppIcon(context));
            } catch (Exception e) {
                // ignore
            }
            if (bmp != null) {
                builder.setLargeIcon(bmp);
            }
        } else {
            builder.setSmallIcon(AppContextHelper.getAppIcon(context));
        }
        // 22:00 - 8:00 之间替换默认提醒方式
        if (isQuietHours()) {
            // During night hours the all-defaults value set above is replaced by 8.
            builder.setDefaults(8);
        }
        // Before Jelly Bean the older getNotification call builds the object.
        Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? builder.build() : builder.getNotification();
        BuglyBridge.log("UP_NOTIFICATION", text);
        try {
            // Posting failures are swallowed, so a notification can be lost without notice,
            // although BuglyBridge has already recorded its text.
            NotificationManagerCompat.from(context).notify("UP_NOTIFICATION", id, notification);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void clearNotify(Context context, int id) {
        NotificationManagerCompat.from(context).cancel("UP_NOTIFICATION", id);
    }

    public static void clearAllNotify(Context context) {
        // Cancels every notification of this app, not only the ones tagged UP_NOTIFICATION.
        NotificationManagerCompat.from(context).cancelAll();
    }

    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null || processInfos.isEmpty()) {
            return false;
        }
        String packageName = context.getPackageName();
        // Both the main process and the :tools process count as the app; either one at foreground
        // importance makes this true. A null context, a missing service or an empty process list
        // all give false.
        String toolsName = packageName + ":tools";
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            String processName = processInfo.processName;
            if ((TextUtils.equals(processName, packageName) || TextUtils.equals(processName, toolsName))
                    && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private static boolean isQuietHours() {
        long time = System.currentTimeMillis();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(time);
        start.set(Calendar.HOUR_OF_DAY, 22);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(time);
        end.set(Calendar.HOUR_OF_DAY, 8);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // Both bounds are set on today's date in the default time zone, so the window wraps
        // midnight in two parts. 23:30 is after 22:00 and 07:59 is before 08:00, so both are true;
        // 12:00 is false. The comparisons are strict, so exactly 22:00:00.000 and 08:00:00.000 are
        // outside the window.
        return time > start.getTimeInMillis() || time < end.getTimeInMillis();
    }
}
