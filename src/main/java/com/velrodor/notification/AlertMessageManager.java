/*
 * Sorts incoming pushes: chat-summary items are written straight into the message list, the rest
 * are saved through MessageApi, and an optional alert becomes a dialog, a system notification or a
 * single stored alert. dispatchMessages is the entry point. It consumes items with
 * tryConsumeMessage, saves what is left, and then routes the alert by its displayMode, login state
 * and the static isShowing flag. A stored alert lives in the "only_alert_msg" preferences file
 * until showSavedAlert reads it, shows it and clears it.
 */
package com.velrodor.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrodor.advisor.R;
import com.velrodor.base.log.LogUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.PopupManager;
import com.velrodor.message.util.MessageUtils;
import com.velrodor.message3.MessageApi;
import com.velrodor.core.message.model.MessageEntry;
import com.velrodor.core.message.model.MessageItem;
import com.velrodor.sdk.user.UserManager;

import java.util.ArrayList;
import java.util.Iterator;

public class AlertMessageManager {

    /**
     * Read by dispatchMessages. While it is true, a logged-in user gets no new alert dialog, and
     * only displayMode 2 alerts are kept, through saveAlertMessage. Nothing in this class sets it.
     */
    public static boolean isShowing = false;

    /**
     * 从不同的来源处理消息
     *
     * @param context       上下文对象
     * @param messages      Alert消息
     * @param alertMessages 仅提示消息
     */
    public static void dispatchMessages(Context context, ArrayList<MessageItem> messages, NotificationData alertMessages) {
        // A null or empty list returns before any alert handling, so alertMessages is dropped as
        // well in that case.
        if (messages == null || messages.isEmpty()) {
            return;
        }

        // 已被处理的消息从列表中移除
        String userId = MessageUtils.getUid(context);
        // The iterator's remove() drops consumed items in place. Removing through the list inside
        // this loop would throw ConcurrentModificationException.
        for (Iterator<MessageItem> it = messages.iterator(); it.hasNext(); ) {
            MessageItem item = it.next();
            if (tryConsumeMessage(context, userId, item)) {
                it.remove();
                continue;
            }
        }

        // The remaining items are saved before any of the alert checks below. A shielded or muted
        // push still keeps its list messages, and the list may be empty here.
        MessageApi.saveMessages(context, userId, messages);

        if (alertMessages != null) {
            if (SecretConfig.pushStatus) {
                return;
            }
            if (AppConfig.isShieldPush(context)) {
                // 屏蔽push
                return;
            }
            // Routing, traced per mode. If the user is logged out, mode 2 is stored, mode 1 is
            // dropped, and other modes become a notification unless disturbed. If the alert is
            // mode 3, it always takes the notification path. If the user is logged in but busy,
            // only mode 2 is stored. If the user is logged in and idle, modes other than 1 and 3
            // open a dialog.
            if (!UserManager.isLoggedIn(context) || alertMessages.displayMode == 3) {
                // 未登录时只保存强提醒或显示通知栏
                if (alertMessages.displayMode == 2) {
                    saveAlertMessage(context, alertMessages);
                } else {
                    if (alertMessages.displayMode != 1 && !MessageApi.isDisturbed(context, userId, alertMessages.type, alertMessages.subType)) {
                        NotificationHelper.showNotification(context, alertMessages);
                    }
                }
            } else if (isShowing || PushStatManager.getInstance().isStatActive()) {
                if (alertMessages.displayMode == 2) {
                    saveAlertMessage(context, alertMessages);
                }
            } else if (alertMessages.displayMode != 1 && alertMessages.displayMode != 3) {
                showAlertDialog(context, alertMessages);
            }
        }
    }

    /**
     * 挂起强提醒消息
     *
     * @param context 上下文对象
     * @param data    提醒消息对象
     */
    private static void saveAlertMessage(Context context, NotificationData data) {
        try {
            // The store holds only one alert. Each call replaces whatever was saved before, so
            // only the latest mode 2 alert survives.
            SharedPreferences preferences = context.getSharedPreferences("only_alert_msg", Context.MODE_PRIVATE);
            // clear() runs before the puts so that no key left from an older alert mixes into the
            // new one.
            preferences.edit()
                    .clear()
                    .putInt("type", data.type)
                    .putString("subtype", data.subType)
                    .putString("title", data.title)
                    .putString("desc", data.content)
                    .putString("url", data.url)
                    .putLong("endtime", data.endTime)
                    .putString("id", data.id)
                    .putBoolean("savetodb", data.saveToDb)
                    .putString("extra", data.extra)
                    .apply();
            LogUtil.debug(context, "PUSH", "---save only alert msg--- title=" + data.title + ", desc=" + data.content);
        } catch (Exception e) {
            LogUtil.error(context, "PUSH", e.getMessage());
        }
    }

    /**
     * 获取缓存的强提醒类型消息。
     *
     * @param context 上下文对象
     * @return 缓存的强提醒类型消息
     */
    private static NotificationData loadStoredAlert(Context context) {
        try {
            NotificationData data = null;
            SharedPreferences preferences = context.getSharedPreferences("only_alert_msg", Context.MODE_PRIVATE);
            // The default of -1 means no alert has been stored, because saveAlertMessage always
            // writes "endtime".
            long endTime = preferences.getLong("endtime", -1);
            if (endTime != -1) {
                String title = preferences.getString("title", "");
                String desc = preferences.getString("desc", "");
                long currTime = System.currentTimeMillis();
                // An endTime of 0 or any negative value other than -1 never expires. An endTime of
                // 1000 with the current time at 2000 is expired and takes the else branch.
                if (endTime <= 0 || currTime <= endTime) {
                    // 永不过期或没有过期
                    data = new NotificationData();
                    // displayMode and source are not stored, so they are fixed here. A restored
                    // alert always counts as mode 2 with source 1.
                    data.displayMode = 2;
                    data.source = 1;
                    data.type = preferences.getInt("type", 0);
                    data.subType = preferences.getString("subtype", "");
                    data.title = title;
                    data.content = desc;
                    data.url = preferences.getString("url", "");
                    data.id = preferences.getString("id", "");
                    data.saveToDb = preferences.getBoolean("savetodb", true);
                    data.extra = preferences.getString("extra", "");
                } else {
                    // An expired alert is removed so later calls see an empty store, and null is
                    // returned.
                    LogUtil.error(context, "PUSH", "---only alert msg expired--- title=" + title + ", desc=" + desc);
                    // 已经过期
                    preferences.edit().clear().apply();
                }
            }
            return data;
        } catch (Exception e) {
            LogUtil.error(context, "PUSH", e.getMessage());
        }
        // Any preference error gives the same null as an empty store.
        return null;
    }

    /**
     * 清空缓存的强提醒类型消息。
     *
     * @param context 上下文对象
     */
    private static void clearStoredAlert(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("only_alert_msg", Context.MODE_PRIVATE);
            preferences.edit().clear().apply();
        } catch (Exception e) {
            LogUtil.error(context, "PUSH", e.getMessage());
        }
    }

    /**
     * 显示消息中心的消息弹窗
     *
     * @param context 上下文对象
     */
    public static void showSavedAlert(Context context) {
        NotificationData alerts = loadStoredAlert(context);
        if (alerts != null) {
            showAlertDialog(context, alerts);
            // The store is cleared after the call even when showAlertDialog declines because of
            // priority, so a declined alert is not offered again.
            clearStoredAlert(context);
        }
    }

    /**
     * 显示提醒对话框
     *
     * @param context 上下文对象
     * @param data    消息对象
     */
    public static void showAlertDialog(Context context, NotificationData data) {
        // Mode 2 alerts ask for priority 400; all others ask for 100. When PopupManager rejects
        // the level, the alert is only logged.
        int priorityLevel = 100;
        if (data.displayMode == 2) {
            priorityLevel = 400;
        }
        if (!PopupManager.canShow(priorityLevel)) {
            // 优先级太低，不显示
            LogUtil.error(context, "PUSH", "---push msg dialog priority too low--- title=" + data.title + ", desc=" + data.content);
            return;
        }
        LogUtil.debug(context, "PUSH", "---show push msg dialog--- title=" + data.title + ", desc=" + data.content);
        Intent intent = new Intent(context, NotificationDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may be a service or application
        // context, and starting an activity from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * 尝试消耗（处理）消息。
     *
     * @param context 上下文对象
     * @param userId  userId
     * @param item    消息对象
     * @return 返回true表示处理了消息，外部不需要再处理此消息。返回false表示未处理，外部需要再进行处理
     */
    private static boolean tryConsumeMessage(Context context, String userId, MessageItem item) {
        // Only type 10000 items with subType "1" or "2" are consumed. Every other item returns
        // false and stays in the list for saveMessages.
        if (item.type == 10000) {
            if ("1".equals(item.subType)) {
                MessageEntry message = new MessageEntry();
                message.type = item.type;
                // The target id gets a "_"+userId suffix, so the chat entry is kept per user.
                // NotificationHandler builds its private-chat entries in the same shape.
                message.targetId = item.targetId + "_" + userId;
                message.flag = "1";
                message.fromId = item.fromId;
                message.title = context.getString(R.string.push_h5_group_private_title, item.title);
                message.content = item.content;
                message.timestamp = item.timestamp;
                message.description = item.description;
                // 添加聊天消息类型到消息列表
                MessageApi.addMessageType(context, userId, message);
                // 更新聊天消息类型到消息列表
                MessageApi.updateMessageType(context, userId, message);
                return true;
            } else if ("2".equals(item.subType)) {
                // subType "2" only updates an entry keyed by the plain targetId. It adds nothing,
                // so no new entry is created here.
                MessageEntry message = new MessageEntry();
                message.type = item.type;
                message.targetId = item.targetId;
                message.content = item.content;
                message.timestamp = item.timestamp;
                // 更新聊天消息类型到消息列表
                MessageApi.updateMessageType(context, userId, message);
                return true;
            }
        }
        return false;
    }
}
