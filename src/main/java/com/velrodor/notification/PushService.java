package com.velrodor.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velrodor.MainActivity;
import com.velrodor.UPApplication;
import com.velrodor.base.log.LogUtils;
import com.velrodor.core.message.model.MessageItem;
import com.velrodor.sdk.user.OptionalHelper;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.push.TAFPushActions;
import com.velrodor.taf.push.TAFPushServiceUser;
import com.velrodor.taf.push.model.TAFPushCmdMsg;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;
import com.velrodor.taf.util.TafLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息接收Service：指令消息就地处理，通知消息交给AlertMessageManager分发；通知栏的点击也由它打开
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
        ArrayList<MessageItem> values = new ArrayList<>();
        for (TAFPushNotifyMsg msg : messages) {
            // Scans the whole batch for the single message to show as a popup.
            mainMessage = pickPrimaryMsg(mainMessage, msg);
            values.add(toMessageItem(msg));
        }
        // alert is null when every message is display mode 1.
        AlertMessageManager.dispatchMessages(getContext(), values, mainMessage == null ? null : toNotificationData(mainMessage));
    }

    @Override
    public void onThirdNotificationClicked(TAFPushNotifyMsg msg) {
        if (msg == null) {
            return;
        }
        openUrlOrLaunchApp(getContext(), msg.url);
    }

    /**
     * A tap on a notification that NotificationHelper posted arrives here with its data.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && (ACTION_NOTIFICATION_CLICK.equals(intent.getAction()) || ACTION_MSG_CLICK.equals(intent.getAction()))) {
            intent.setExtrasClassLoader(NotificationData.class.getClassLoader());
            NotificationData data = intent.getParcelableExtra("data");
            if (data != null) {
                if (ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
                    openUrlOrLaunchApp(getContext(), data.url);
                }
                reportClicked(getContext(), data);
            }
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    static final String ACTION_NOTIFICATION_CLICK = "com.velrodor.notification.android.ACTION_NOTIFICATION_CLICK";
    static final String ACTION_MSG_CLICK = "com.velrodor.notification.android.ACTION_MSG_CLICK";

    /**
     * A push message's click goes back to the push server with its push id.
     */
    private static void reportClicked(Context context, NotificationData data) {
        if (data.source != 1) {
            return;
        }
        UPUser user = UserApi.getUser(context);
        TAFPushActions.clickedPushMsg(context, user == null ? "" : user.getUid(), data.type, data.subType, 0, data.notificationId);
    }

    private static void openUrlOrLaunchApp(Context context, String url) {
        if (!MainActivity.handleOrQueueUrl(context, url)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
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
        // A time of 0 counts as newest, and a tie goes to the later message in the list.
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
        item.description = msg.url;
        item.timestamp = msg.sendTime;
        return item;
    }

    private static NotificationData toNotificationData(TAFPushNotifyMsg msg) {
        NotificationData data = new NotificationData();
        // Source 1 marks a message that came by push.
        data.source = 1;
        data.displayMode = msg.showType;
        data.id = String.valueOf(msg.msgId);
        data.type = msg.type;
        data.subType = msg.subType;
        data.title = msg.title;
        data.content = msg.digest;
        data.url = msg.url;
        data.endTime = msg.endTime;
        data.saveToDb = msg.saveToDB;
        data.extra = msg.extraData;
        data.notificationId = msg.pushId;
        return data;
    }
}
