/*
 * Receives push traffic and turns it into app actions. Command messages are matched by name to
 * trigger a throttled OptionalHelper sync, a privilege update, a local update broadcast or a log
 * upload. Notification batches are converted into MessageItems and NotificationData, with one
 * message picked as the popup candidate before AlertMessageManager gets the batch. Each message
 * also goes through the alarm broadcast path. Clicks on notifications from a third-party channel
 * go to PushNotificationService. The sync handler, runnable and last time are static, so they are
 * shared across service instances.
 */
package com.velrodor.notification;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velrodor.UPApplication;
import com.velrodor.base.log.LogUtils;
import com.velrodor.core.message.model.MessageItem;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.push.model.TAFPushCmdMsg;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;
import com.velrodor.taf.util.TafLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 推送消息接收Service
 */
public class PushService extends TAFPushServiceUser {

    /**
     * Created lazily on the main looper when the first sync command arrives, so the sync runnable
     * always runs on the main thread.
     */
    private static Handler sSyncHandler;
    /**
     * Time of the last sync command received, not of the last sync run; it decides whether the
     * next sync is delayed.
     */
    private static long sLastSyncTime;
    private static Runnable sSyncRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.d(UPApplication.getInstance(), "PushService", "Sync Optional By Push CMD");
            OptionalHelper.syncOptions(UPApplication.getInstance());
        }
    };

    /**
     * 处理指令消息
     *
     * @param messages 指令消息列表
     */
    @Override
    public void onReceiveCmdMsg(List<TAFPushCmdMsg> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (TAFPushCmdMsg message : messages) {
            if (TextUtils.equals(message.cmd, "user_optional_stock")) {
                if (sSyncHandler == null) {
                    sSyncHandler = new Handler(Looper.getMainLooper());
                }
                long currentTime = System.currentTimeMillis();
                // If more than 45 seconds passed since the previous command, the sync runs at
                // once; otherwise it waits 10 seconds. Removing the pending runnable first
                // collapses a burst: commands at 0 s, 5 s and 12 s sync at about 0 s and once more
                // at 22 s, the run planned for 15 s being replaced.
                long delay = currentTime - sLastSyncTime > 45 * 1000 ? 0 : 10 * 1000;
                sLastSyncTime = currentTime;
                sSyncHandler.removeCallbacks(sSyncRunnable);
                sSyncHandler.postDelayed(sSyncRunnable, delay);
            } else if (TextUtils.equals(message.cmd, "user_privilege_update")) {
                UserApi.updatePrivilege(getApplicationContext(), null);
            } else if (TextUtils.equals(message.cmd, "news_optional_dynamic_update")) {
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ACTION_OPTIONAL_DYNAMIC_UPDATE"));
            } else if (TextUtils.equals(message.cmd, "app_upload_log")) {
                // The command bytes are decoded with the platform default charset and used as the
                // user id for the upload; an empty result skips it.
                String userId = new String(message.data);
                if (!TextUtils.isEmpty(userId)) {
                    TafLogger.upload(userId);
                }
            }
        }
    }

    /**
     * 处理通知消息
     *
     * @param messages 通知消息列表
     */
    @Override
    public void onReceiveNotifyMsg(List<TAFPushNotifyMsg> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Stays null until a message whose display mode is not 1 is seen.
        TAFPushNotifyMsg mainMessage = null;
        ArrayList<MessageItem> values = new ArrayList<>();
        for (TAFPushNotifyMsg msg : messages) {
            mainMessage = pickPrimaryMsg(mainMessage, msg);
            values.add(toMessageItem(msg));

            // Every message, whatever its display mode, goes through the alarm broadcast as
            // received, not clicked.
            PushNotificationService.sendAlarmBroadcast(getApplicationContext(), toUPNotification(msg), false);
        }
        // alert is null when every message is display mode 1.
        AlertMessageManager.dispatchMessages(getApplicationContext(), values, mainMessage == null ? null : toUPNotification(mainMessage));
    }

    @Override
    public void onThirdNotificationClicked(TAFPushNotifyMsg msg) {
        if (msg == null) {
            return;
        }
        // Follows the same path as ACTION_NOTIFICATION_CLICK: open the link or launch the app,
        // then report the click.
        PushNotificationService.handleNotificationClick(getApplicationContext(), toUPNotification(msg));
    }

    /**
     * 同时收到两条消息时，挑选出优先弹出窗口的那条。
     *
     * @param p1 前一条消息
     * @param p2 后一条消息
     * @return 优先弹窗
     */
    private TAFPushNotifyMsg pickPrimaryMsg(TAFPushNotifyMsg p1, TAFPushNotifyMsg p2) {
        // A display mode 1 message is never picked, so the previous choice, possibly null, is kept.
        if (p2.showType == 1) {
            return p1;
        }
        if (p1 == null) {
            return p2;
        }
        // Mode 2 beats any other mode. Between equal ranks the later time wins.
        if (p1.showType == 2 && p2.showType != 2) {
            return p1;
        }
        if (p1.showType != 2 && p2.showType == 2) {
            return p2;
        }
        // A zero send time on the later message counts as newest. For example, two mode 0 messages
        // sent at 100 and then 90 keep the first, but a later one with time 0 replaces it.
        if (p2.sendTime == 0 || p2.sendTime >= p1.sendTime) {
            return p2;
        }
        return p1;
    }

    private static MessageItem toMessageItem(TAFPushNotifyMsg msg) {
        MessageItem item = new MessageItem();
        item.type = msg.type;
        item.subType = msg.subType;
        item.title = msg.title;
        item.content = msg.digest;
        // The message url is stored in the description field.
        item.description = msg.url;
        item.timestamp = msg.sendTime;
        return item;
    }

    /**
     * Show types 1 and 2 keep their value; any other value becomes display mode 0.
     */
    private static int convertLevel(int level) {
        if (level == 1) {
            return 1;
        } else if (level == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    private static NotificationData toUPNotification(TAFPushNotifyMsg msg) {
        NotificationData data = new NotificationData();
        // Source 1 marks a message that came by push.
        data.source = 1;
        data.displayMode = convertLevel(msg.showType);
        data.id = String.valueOf(msg.msgId);
        data.type = msg.type;
        data.subType = msg.subType;
        data.title = msg.title;
        data.content = msg.digest;
        data.url = msg.url;
        data.endTime = msg.endTime;
        data.saveToDb = msg.saveToDB;
        data.extra = msg.extraData;
        // The push id becomes the notificationId that reportNotificationClicked needs to be
        // positive before it sends a click record.
        data.notificationId = msg.pushId;

        if (!TextUtils.isEmpty(msg.extraData)) {
            try {
                JSONObject json = new JSONObject(msg.extraData);

                // The stock value is split on underscores and only the first two parts are used:
                // "2_ABC" gives setCode 2 and code "ABC". A non-numeric first part leaves both
                // fields unset, and bad JSON leaves the message without them.
                if (!json.isNull("stock")) {
                    String stockExtra = json.getString("stock");

                    String[] stockSplits = stockExtra.split("_");

                    if (stockSplits.length >= 2) {

                        try {
                            data.setCode = Integer.valueOf(stockSplits[0]);
                            data.code = stockSplits[1];
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }
}
