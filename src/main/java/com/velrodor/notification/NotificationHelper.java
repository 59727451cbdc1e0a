/*
 * Posts Android system notifications for NotificationData objects. showNotification drops
 * non-silent data while a process of this app is in the foreground. It then wraps the data in a
 * service PendingIntent and calls postNotification, which sets up the shared default channel,
 * icons, quiet-hour defaults and category before posting under the tag "UP_NOTIFICATION".
 * isAppInForeground is public and also serves as a standalone check.
 */
package com.velrodor.notification;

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
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.velrodor.advisor.R;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.taf.util.TafLogger;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 通知处理
 */
public class NotificationHelper {

    /**
     * 显示通知
     *
     * @param context Context
     * @param data    通知消息对象
     */
    public static void showNotification(Context context, NotificationData data) {
        if (context == null) {
            return;
        }
        // Silent data skips the foreground check and is posted even while the app is visible.
        if (!data.silent) {
            boolean isInForeground = isAppInForeground(context);
            if (isInForeground) {
                return;
            }
        }
        Intent intent = new Intent("com.velrodor.notification.android.ACTION_NOTIFICATION_CLICK");
        // The click intent carries a custom action limited to this package, and it is delivered to
        // a service through PendingIntent.getService.
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", data);
        // The extras class loader is set so the NotificationData extra can be rebuilt from the
        // bundle.
        intent.setExtrasClassLoader(NotificationData.class.getClassLoader());
        // notificationId is used as the request code, and FLAG_UPDATE_CURRENT replaces the extras
        // of an existing PendingIntent with the same id. A newer notification with that id
        // therefore opens the newer data.
        PendingIntent pi = PendingIntent.getService(context, data.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        postNotification(context, data.type, data.content, data.title, data.content, pi, data.notificationId);
    }

    /**
     * 显示通知栏
     *
     * @param context        Context
     * @param notificationId 消息的ID，同一个ID相同消息通知会被覆盖
     * @param msg            消息通知信息
     * @param title          消息标题
     * @param contentText    消息内容文本
     */
    private static void postNotification(Context context, int type, String msg, String title, String contentText, PendingIntent pi, int notificationId) {
        String channel = AppConfig.getChannel(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 大于8的时候创建通道属性重要性
            try {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Every notification type uses this one channel id, so any importance set here
                // applies to the whole channel rather than to one notification.
                NotificationChannel channel_default = new NotificationChannel("channel_default_notification", context.getString(R.string.notification_channel_default), NotificationManager.IMPORTANCE_DEFAULT);
                // On that channel, types 9, 10000, 4, 11, 24, 28 and 30 keep default importance,
                // and every other type asks for IMPORTANCE_MIN.
                if (AppConfig.is40007Channel(channel)) {
                    // 只有部分消息类型保持默认重要性
                    boolean needNotificationUI = type == 9
                            || type == 10000
                            || type == 4
                            || type == 11
                            || type == 24
                            || type == 28
                            || type == 30;
                    if (!needNotificationUI) {
                        channel_default.setImportance(NotificationManager.IMPORTANCE_MIN);
                    }
                }
                // Channel creation errors are swallowed, and the builder below still targets the
                // same channel id.
                mNotificationManager.createNotificationChannel(channel_default);
            } catch (Exception e) {
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_default_notification")
                .setTicker(msg)
                .setContentTitle(title)
                .setContentText(contentText)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setDefaults(-1);
        // From Lollipop on, a dedicated small icon is used and the app icon becomes the large
        // icon, but only if it decodes. Older versions use the app icon as the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.notification_icon_small);
            Bitmap bm = null;
            try {
                bm = BitmapFactory.decodeResource(context.getResources(), AppProcessUtils.getAppIcon(context));
            } catch (Exception e) {
            }
            if (bm != null) {
                builder.setLargeIcon(bm);
            }
        } else {
            builder.setSmallIcon(AppProcessUtils.getAppIcon(context));
        }
        if (isInQuietHours()) {
            // 免打扰时段
            builder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);
        }
        // Categories follow the same type groups as the channel rule: 10000 and 9 are messages, 4,
        // 11, 24, 28 and 30 get no category, and the rest are recommendations.
        if (AppConfig.is40007Channel(channel)) {
            if (type == 10000 || type == 9) {
                builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
            } else if (type == 4 || type == 11
                    || type == 24
                    || type == 28
                    || type == 30) {
                // 不设置分类
            } else {
                builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
            }
        }
        Notification notification = builder.build();
        TafLogger.log("UP_NOTIFICATION", "%s", contentText);
        try {
            // The tag and notificationId together identify the notification, so posting again with
            // the same id replaces it. Posting errors are swallowed.
            NotificationManagerCompat.from(context).notify("UP_NOTIFICATION", notificationId, notification);
        } catch (Exception e) {
        }
    }

    /**
     * 判断应用是否在前台显示
     *
     * @param context Context
     * @return 是否在前台显示
     */
    public static boolean isAppInForeground(Context context) {
        // A null context, a missing ActivityManager, or a null or empty process list all count as
        // background.
        if (context == null) {
            return false;
        } else {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }
            List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null && !processes.isEmpty()) {
                String pkg = context.getPackageName();
                // Only this package's main process and its ":tools" process are checked.
                String tools = pkg + ":tools";
                Iterator<ActivityManager.RunningAppProcessInfo> iter = processes.iterator();

                android.app.ActivityManager.RunningAppProcessInfo process;
                String processName;
                // The loops skip processes with other names and those that are not
                // IMPORTANCE_FOREGROUND. The method returns true at the first process that matches
                // both, and false once the list runs out.
                do {
                    do {
                        do {
                            if (!iter.hasNext()) {
                                return false;
                            }

                            process = iter.next();
                            processName = process.processName;
                        } while (!TextUtils.equals(processName, pkg) && !TextUtils.equals(processName, tools));
                    } while (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                } while (!TextUtils.equals(processName, pkg) && !TextUtils.equals(processName, tools));

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 判断当前是否是免打扰时间 晚上22点到第二天早上8点为免打扰时间
     *
     * @return 是否是免打扰时间
     */
    private static boolean isInQuietHours() {
        // Both bounds are set on today's date in the default time zone.
        long currentTimeMillis = System.currentTimeMillis();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(currentTimeMillis);
        start.set(Calendar.HOUR_OF_DAY, 22);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(currentTimeMillis);
        end.set(Calendar.HOUR_OF_DAY, 8);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // For example, 23:30 is after today's 22:00 and 07:59 is before today's 08:00, so both
        // return true, while 12:00 returns false. Exactly 22:00:00.000 is not after the start, so
        // it returns false.
        if (currentTimeMillis > start.getTimeInMillis() || currentTimeMillis < end.getTimeInMillis()) {
            return true;
        }
        return false;
    }
}
