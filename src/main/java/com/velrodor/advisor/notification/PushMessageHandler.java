/*
 * Routes incoming push messages. Each non-empty batch is first stored through MessageManager2
 * under the current user id. Its notification, if any, is then shown as an in-app dialog, kept as
 * the single pending alert-only message, posted to the system tray, or dropped. The choice depends
 * on whether the app is in the foreground, on the dialogEnabled switch and on showType, where 2
 * marks an alert-only message. The pending alert lives in the only_alert_msg SharedPreferences
 * file: saveOnlyAlertMessage writes it, getOnlyAlertMessage rebuilds it or discards it once
 * expired, and clearOnlyAlertMessage empties it.
 */
package com.velrodor.advisor.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrodor.base.log.LogUtils;
import com.velrodor.common.PopupPriorityManager;
import com.velrodor.message.util.MessageUtils;
import com.velrodor.sdk.message.MessageManager2;
import com.velrodor.sdk.message.entity.UPMessage;

import java.util.ArrayList;

/**
 * 推送消息处理
 */
public class PushMessageHandler {

    /**
     * Global switch read on each foreground delivery. When true, foreground notifications never
     * get a dialog and only showType 2 is kept. When false, every foreground notification goes to
     * showPushMessageDialog, whatever its showType.
     */
    public static boolean dialogEnabled = false;

    public static void onReceiveNotifyMsg(Context context, ArrayList<UPMessage> msgs, UPNotification notification) {
        // A null or empty batch does nothing at all. A non-empty batch is stored even when no
        // notification accompanies it.
        if (msgs != null && !msgs.isEmpty()) {
            String uid = MessageUtils.getUid(context);
            MessageManager2.insertMessage(context, uid, msgs);

            if (notification != null) {
                if (MessageUtils.isForeground(context)) {
                    if (dialogEnabled) {
                        if (notification.showType == 2) {
                            saveOnlyAlertMessage(context, notification);
                        }
                    } else {
                        showPushMessageDialog(context, notification);
                    }
                } else {
                    // In the background, showType 2 is only saved and never posted. Other types
                    // reach the tray unless the disturb status for this type and subType returns
                    // true.
                    if (notification.showType == 2) {
                        saveOnlyAlertMessage(context, notification);
                    } else if (!MessageManager2.getDisturbStatus(context, uid, notification.type, notification.subType)) {
                        SystemNotificationHelper.addNotification(context, notification);
                    }
                }
            }
        }
    }

    public static void showPushMessageDialog(Context context, UPNotification notification) {
        // PopupPriorityManager is asked with 400 for showType 2 and 100 otherwise. When it
        // refuses, the notification is only logged, not queued for later.
        if (PopupPriorityManager.canShow(notification.showType == 2 ? 400 : 100)) {
            LogUtils.d(context, "PUSH", "---show push msg dialog--- title=" + notification.title + ", desc=" + notification.desc);
            Intent intent = new Intent(context, NotificationDialogActivity.class);
            // NEW_TASK lets startActivity work when the context is not an activity, such as an
            // application or service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
            intent.putExtra("data", notification);
            context.startActivity(intent);
        } else {
            LogUtils.w(context, "PUSH", "---push msg dialog priority too low--- title=" + notification.title + ", desc=" + notification.desc);
        }
    }

    public static void clearOnlyAlertMessage(Context context) {
        try {
            context.getSharedPreferences("only_alert_msg", Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveOnlyAlertMessage(Context context, UPNotification notification) {
        try {
            // Clearing before the puts keeps just one pending alert, so a newer showType 2 message
            // replaces every field of the older one instead of mixing them.
            context.getSharedPreferences("only_alert_msg", Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .putInt("type", notification.type)
                    .putString("subtype", notification.subType)
                    .putString("title", notification.title)
                    .putString("desc", notification.desc)
                    .putString("url", notification.url)
                    .putLong("endtime", notification.endTime)
                    .putString("id", notification.id)
                    .putInt("setcode", notification.setCode)
                    .putString("code", notification.code)
                    .putBoolean("savetodb", notification.saveToDb)
                    .apply();
            LogUtils.d(context, "PUSH", "---save only alert msg--- title=" + notification.title + ", desc=" + notification.desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static UPNotification getOnlyAlertMessage(Context context) {
        try {
            SharedPreferences p = context.getSharedPreferences("only_alert_msg", Context.MODE_PRIVATE);
            // A missing key reads as -1, which marks that no alert is saved, so an empty or
            // cleared file returns null here.
            long end = p.getLong("endtime", -1);
            if (end == -1) {
                return null;
            }
            String title = p.getString("title", "");
            String desc = p.getString("desc", "");
            long now = System.currentTimeMillis();
            // Only a positive end time can expire; 0 never expires. For example, end 1000 and now
            // 2000 count as expired, so the file is cleared and null is returned.
            if (end > 0 && now > end) {
                LogUtils.w(context, "PUSH", "---only alert msg expired--- title=" + title + ", desc=" + desc);
                p.edit().clear().apply();
                return null;
            }
            UPNotification notification = new UPNotification();
            // The rebuilt object is always alert-only with category 1. savetodb falls back to true
            // when the key is missing.
            notification.showType = 2;
            notification.category = 1;
            notification.type = p.getInt("type", 0);
            notification.subType = p.getString("subtype", "");
            notification.title = title;
            notification.desc = desc;
            notification.url = p.getString("url", "");
            notification.id = p.getString("id", "");
            notification.setCode = p.getInt("setcode", 0);
            notification.code = p.getString("code", "");
            notification.saveToDb = p.getBoolean("savetodb", true);
            return notification;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
