package com.velrodor.advisor.notification;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velrodor.advisor.UPApplication;
import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.message.entity.UPMessage;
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
     * Static, so the throttling state is shared by every instance of this service.
     */
    private static Handler sSyncHandler;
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
                    // Sync runs are posted to the main thread.
                    sSyncHandler = new Handler(Looper.getMainLooper());
                }
                long currentTime = System.currentTimeMillis();
                // A sync command more than 45 s after the previous one syncs at once. Otherwise it
                // waits 10 s. Each command cancels the pending run, so a burst collapses into one.
                // Example: commands at 0 s and 20 s sync at 0 s and 30 s. A third command at 25 s
                // moves that run to 35 s.
                long delay = currentTime - sLastSyncTime > 45 * 1000 ? 0 : 10 * 1000;
                sLastSyncTime = currentTime;
                sSyncHandler.removeCallbacks(sSyncRunnable);
                sSyncHandler.postDelayed(sSyncRunnable, delay);
            } else if (TextUtils.equals(message.cmd, "user_privilege_update")) {
                UserApi.updatePrivilege(getContext(), null);
            } else if (TextUtils.equals(message.cmd, "news_optional_dynamic_update")) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ACTION_OPTIONAL_DYNAMIC_UPDATE"));
            } else if (TextUtils.equals(message.cmd, "app_upload_log")) {
                // The payload bytes are decoded with the default charset and used as the user id.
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
        TAFPushNotifyMsg mainMessage = null;
        ArrayList<UPMessage> values = new ArrayList<>();
        for (TAFPushNotifyMsg msg : messages) {
            // Scans the whole batch for the single message to show as a popup.
            mainMessage = pickPrimaryMsg(mainMessage, msg);

            UPMessage message = toUPMessage(msg);
            values.add(message);

            // Each message in the batch gets its own "received" alarm broadcast, whichever one is
            // picked.
            PushNotificationService.sendAlarmBroadcast(getContext(), toUPNotification(msg), false);
        }

        UPNotification notification = null;
        if (mainMessage != null) {
            notification = toUPNotification(mainMessage);
        }

        // notification is null when every message is level 1.
        PushMessageHandler.onReceiveNotifyMsg(getContext(), values, notification);
    }

    @Override
    public void onThirdNotificationClicked(TAFPushNotifyMsg msg) {
        if (msg == null) {
            return;
        }
        PushNotificationService.handleNotificationClick(getContext(), toUPNotification(msg));
    }

    /**
     * 同时收到两条消息时，挑选出优先弹出窗口的那条。
     *
     * @param p1 前一条消息
     * @param p2 后一条消息
     * @return 优先弹窗
     */
    private TAFPushNotifyMsg pickPrimaryMsg(TAFPushNotifyMsg p1, TAFPushNotifyMsg p2) {
        // A level 1 message is never picked, so the previous choice, possibly null, is kept.
        if (p2.level == 1) {
            return p1;
        }
        if (p1 == null) {
            return p2;
        }
        // Level 2 beats any other level. Between equal ranks the later time wins.
        if (p1.level == 2 && p2.level != 2) {
            return p1;
        }
        if (p1.level != 2 && p2.level == 2) {
            return p2;
        }
        // A time of 0 counts as newest, and a tie goes to the later message in the list.
        if (p2.time == 0 || p2.time >= p1.time) {
            return p2;
        }
        return p1;
    }

    private static int convertLevel(int level) {
        // Only levels 1 and 2 are kept. Anything else becomes 0, the normal dialog.
        if (level == 1) {
            return 1;
        } else if (level == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    private static UPMessage toUPMessage(TAFPushNotifyMsg msg) {
        UPMessage message = new UPMessage();
        // Source 1 is what reportNotificationClicked requires before reporting a click.
        message.source = 1;
        message.id = msg.id;
        message.title = msg.title;
        message.content = msg.content;
        message.label = msg.label;
        message.type = msg.type;
        message.subType = msg.subType;
        message.url = msg.url;
        message.image = msg.image;
        message.category = msg.category;
        message.time = msg.time;
        message.status = msg.status;
        return message;
    }

    private static UPNotification toUPNotification(TAFPushNotifyMsg msg) {
        UPNotification notification = new UPNotification();
        notification.source = 1;
        // Stored as text and parsed back to an int when the click is reported.
        notification.msgId = String.valueOf(msg.id);
        notification.type = msg.type;
        notification.subType = msg.subType;
        notification.title = msg.title;
        notification.content = msg.content;
        notification.url = msg.url;
        notification.isPush = true;
        notification.pushId = msg.id;
        notification.level = convertLevel(msg.level);
        notification.showType = msg.showType;

        // Extras may hold "stock" as "<setCode>_<code>". "1_600000" gives setCode 1 and code
        // "600000", and further parts are ignored. A non-numeric first part leaves both unset, so
        // no alarm broadcast is sent.
        if (!TextUtils.isEmpty(msg.extras)) {
            try {
                JSONObject json = new JSONObject(msg.extras);

                if (!json.isNull("stock")) {
                    String stockExtra = json.getString("stock");

                    String[] stockSplits = stockExtra.split("_");

                    if (stockSplits.length >= 2) {

                        try {
                            notification.setCode = Integer.valueOf(stockSplits[0]);
                            notification.code = stockSplits[1];
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return notification;
    }
}
