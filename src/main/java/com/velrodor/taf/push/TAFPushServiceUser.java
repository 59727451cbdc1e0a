/*
 * Delivers push messages and third-party notification clicks to the Service in the app's manifest
 * that subclasses TAFPushServiceUser. The static side wraps the data in an Intent with an action
 * and the "EXTRA_DATA" extra. It then finds that Service by scanning the package's declared
 * services and starts it. The instance side reads the same action and extra in onStartCommand and
 * calls the abstract callbacks. The component it finds is cached in a static field shared by all
 * callers.
 */
package com.velrodor.taf.push;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Parcelable;

import com.velrodor.taf.push.internal.util.PushPayloadCodec;
import com.velrodor.taf.push.model.TAFPushCmdMsg;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;
import com.velrodor.taf.util.TafLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的接收方。应用继承本类并在Manifest中声明该Service，推送服务收到的指令消息和通知消息
 * 以及第三方通道的通知点击都投递给它（在主线程回调）。
 */
public abstract class TAFPushServiceUser extends Service {

    private static final String ACTION_PUSH_MSG = "com.velrodor.taf.push.android.ACTION_PUSH_MSG";
    private static final String ACTION_THIRD_NOTIFICATION_CLICKED =
            "com.velrodor.taf.push.android.ACTION_THIRD_NOTIFICATION_CLICKED";

    /**
     * Cached result of findUserService; it stays null until a subclass is found, so a failed
     * search is repeated on the next call.
     */
    private static ComponentName userService;

    /**
     * 把推送消息（{@link TAFPushCmdMsg}和{@link TAFPushNotifyMsg}）投递给应用的接收Service
     */
    public static void dispatchPushMsg(Context context, ArrayList<Parcelable> msgList) {
        Intent intent = new Intent(ACTION_PUSH_MSG);
        // The "EXTRA_DATA" key must match what onStartCommand reads for both actions.
        intent.putParcelableArrayListExtra("EXTRA_DATA", msgList);
        startUserService(context, intent);
    }

    /**
     * 第三方推送通道的通知被点击，data为通知携带的JSON数据
     */
    public static void thirdNotificationClicked(Context context, String data) {
        Intent intent = new Intent(ACTION_THIRD_NOTIFICATION_CLICKED);
        intent.putExtra("EXTRA_DATA", data);
        startUserService(context, intent);
    }

    private static void startUserService(Context context, Intent intent) {
        ComponentName component = findUserService(context);
        // With no subclass declared, the messages are logged and dropped rather than queued.
        if (component == null) {
            TafLogger.logFile("TAF_PUSH", "[TAFPushServiceUser] no service extends TAFPushServiceUser");
            return;
        }
        intent.setComponent(component);
        // startService can throw, for example IllegalStateException when the app may not start a
        // background service; the failure is logged and the messages are lost.
        try {
            context.startService(intent);
        } catch (Exception e) {
            TafLogger.logFile("TAF_PUSH", "[TAFPushServiceUser] start failed: %s", e);
        }
    }

    /**
     * 在应用声明的Service中找出继承本类的那个
     */
    private static synchronized ComponentName findUserService(Context context) {
        // synchronized keeps concurrent callers from scanning at the same time; the first match in
        // info.services wins and any later subclass is ignored.
        if (userService == null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
                if (info.services != null) {
                    for (ServiceInfo service : info.services) {
                        Class<?> clazz;
                        try {
                            // initialize is false, so loading a service class to test it does not
                            // run its static initializers; a class that fails to load is skipped.
                            clazz = Class.forName(service.name, false, TAFPushServiceUser.class.getClassLoader());
                        } catch (Throwable e) {
                            continue;
                        }
                        if (TAFPushServiceUser.class.isAssignableFrom(clazz)) {
                            userService = new ComponentName(service.packageName, service.name);
                            break;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return userService;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Messages are split by type, and anything that is neither a TAFPushCmdMsg nor a
            // TAFPushNotifyMsg is dropped.
            if (ACTION_PUSH_MSG.equals(intent.getAction())) {
                ArrayList<Parcelable> msgList = intent.getParcelableArrayListExtra("EXTRA_DATA");
                List<TAFPushCmdMsg> cmdMsgs = new ArrayList<>();
                List<TAFPushNotifyMsg> notifyMsgs = new ArrayList<>();
                if (msgList != null) {
                    for (Parcelable msg : msgList) {
                        if (msg instanceof TAFPushCmdMsg) {
                            cmdMsgs.add((TAFPushCmdMsg) msg);
                        } else if (msg instanceof TAFPushNotifyMsg) {
                            notifyMsgs.add((TAFPushNotifyMsg) msg);
                        }
                    }
                }
                // Each callback runs only for a non-empty list, with command messages handled
                // before notification messages.
                if (!cmdMsgs.isEmpty()) {
                    onReceiveCmdMsg(cmdMsgs);
                }
                if (!notifyMsgs.isEmpty()) {
                    onReceiveNotifyMsg(notifyMsgs);
                }
            } else if (ACTION_THIRD_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                TAFPushNotifyMsg msg = new TAFPushNotifyMsg();
                try {
                    // If filling the message from the JSON throws, the callback receives null
                    // instead of a partly filled message.
                    PushPayloadCodec.fillNotifyMsgFromJson(msg, intent.getStringExtra("EXTRA_DATA"));
                } catch (Exception e) {
                    msg = null;
                }
                onThirdNotificationClicked(msg);
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // just to deliver a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, and the service works only through startService.
        return null;
    }

    /**
     * 收到指令消息
     */
    public abstract void onReceiveCmdMsg(List<TAFPushCmdMsg> messages);

    /**
     * 收到通知消息
     */
    public abstract void onReceiveNotifyMsg(List<TAFPushNotifyMsg> messages);

    /**
     * 第三方通道的通知被点击；数据无法解析时为null
     */
    public abstract void onThirdNotificationClicked(TAFPushNotifyMsg msg);
}
