/*
 * Handles notification work in short service starts: each onStartCommand dispatches on the action,
 * then stops itself by start id. A notification click opens the message link or launches the app,
 * then reports the click; a message click only reports it; a floating window click opens its url.
 * Reporting sends a push click record for push-sourced messages, changes the unread count when the
 * message asks for it, and broadcasts alarm events locally. PushService also calls the static
 * helpers directly.
 */
package com.velrodor.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velrodor.MainActivity;
import com.velrodor.sdk.message.MessageManager2;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.push.TAFPushActions;

/**
 * 消息通知处理Service
 */
public class PushNotificationService extends Service {

    protected static final String ACTION_NOTIFICATION_CLICK = "com.velrodor.notification.android.ACTION_NOTIFICATION_CLICK";
    public static final String ACTION_MSG_CLICK = "com.velrodor.notification.android.ACTION_MSG_CLICK";

    public static final String ACTION_ALARM_MSG_CLICKED = "ACTION_ALARM_MSG_CLICKED";
    public static final String ACTION_ALARM_MSG_RECEIVED = "ACTION_ALARM_MSG_RECEIVED";

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals(ACTION_NOTIFICATION_CLICK, action)) {
                if (intent.hasExtra("data")) {
                    handleNotificationClick(this, (NotificationData) intent.getParcelableExtra("data"));
                }
            } else if (TextUtils.equals(ACTION_MSG_CLICK, action)) {
                if (intent.hasExtra("data")) {
                    reportNotificationClicked(this, (NotificationData) intent.getParcelableExtra("data"));
                } else if (intent.hasExtra("id")) {
                    // With only an id, the click is reported with an empty user and zero or null
                    // type fields.
                    TAFPushActions.clickedPushMsg(this, "", 0, null, 0, intent.getIntExtra("id", 0));
                }
            } else if (TextUtils.equals("com.velrodor.advisor.android.FLOAT_WINDOW_CLICK", action)) {
                if (intent.hasExtra("url")) {
                    openUrlOrLaunchApp(this, intent.getStringExtra("url"));
                }
            }
        }
        // stopSelf with this start id stops the service only if no newer start has arrived, so a
        // later command is not cut off.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    static void handleNotificationClick(Context context, NotificationData data) {
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.url)) {
            openUrlOrLaunchApp(context, data.url);
        }

        reportNotificationClicked(context, data);
    }

    static void reportNotificationClicked(Context context, NotificationData data) {
        if (data == null) {
            return;
        }
        // Stays empty when UserApi returns no user; the report and count calls below still run
        // with it.
        String uuid = "";
        UPUser user = UserApi.getUser(context);
        if (user != null) {
            uuid = user.getUid();
        }
        // A failure in the push report is only printed and does not stop the count update and
        // broadcast below.
        try {
            if (data.source == 1) {
                // Only push-sourced messages with a positive push id are reported.
                int clickId = data.notificationId;
                if (clickId > 0) {
                    TAFPushActions.clickedPushMsg(context, uuid, data.type, data.subType, 0, clickId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only messages flagged needCount touch the count: type 10000 calls clearTypeCount for its
        // type and sub type, other types call minusTypeCount.
        if (data.needCount) {
            if (data.type == 10000) {
                MessageManager2.clearTypeCount(context, uuid, data.type, data.subType);
            } else {
                MessageManager2.minusTypeCount(context, uuid, data.type, data.subType);
            }
        }

        sendAlarmBroadcast(context, data, true);
    }

    static void openUrlOrLaunchApp(Context context, String url) {
        // When MainActivity neither handles nor queues the url, the app's launch intent is started
        // in a new task, which a start from a non-activity context needs.
        if (!MainActivity.handleOrQueueUrl(context, url)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    static void sendAlarmBroadcast(Context context, NotificationData data, boolean clicked) {
        // Only type 11 messages with a non-empty code produce a broadcast; the clicked flag picks
        // the clicked or the received action, and LocalBroadcastManager keeps it inside the app
        // process.
        if (data.type == 11) {
            if (TextUtils.isEmpty(data.code)) {
                return;
            }
            Intent intent = new Intent(clicked ? ACTION_ALARM_MSG_CLICKED : ACTION_ALARM_MSG_RECEIVED);
            intent.putExtra("setCode", data.setCode);
            intent.putExtra("code", data.code);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

}
