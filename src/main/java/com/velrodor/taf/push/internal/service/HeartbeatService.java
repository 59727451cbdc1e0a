/*
 * Keeps a push heartbeat going. Each request carries the GUID, XUA, stored uid and pending
 * feedback and click ids. It goes over the long connection first and over a short connection if
 * that fails, and the feedback list is cleared once either succeeds. Responses are queued back as
 * ACTION_PUSH_RECEIVED intents; their handling reads the server interval, queues feedback ids and
 * broadcasts the messages locally as ACTION_PUSH_DATA. Scheduled heartbeats re-post
 * heartbeatIntent after a delay taken from HeartbeatTimer, while immediate feedback sends leave
 * the schedule alone. The uid and the pending ids persist in heartbeat_v3.dat.
 */
package com.velrodor.taf.push.internal.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.velrodor.taf.protocol.Push.FeedBackInfo;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.protocol.Push.PushRsp;
import com.velrodor.taf.push.internal.HeartbeatTimer;
import com.velrodor.taf.push.internal.LongConnection;
import com.velrodor.taf.push.internal.PersistentStore;
import com.velrodor.taf.push.internal.ShortConnection;
import com.velrodor.taf.push.internal.model.HeartbeatInfo;
import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.util.TafLogger;

import java.util.List;

/**
 * 心跳服务
 *
 */
final class HeartbeatService extends BaseService implements LongConnection.PushListener {

    /* 发送Heartbeat的Intent */
    private final Intent heartbeatIntent = new Intent("com.velrodor.taf.push.android.ACTION_HEARTBEAT");
    /* TAF Push通讯客户端 */
    private final ShortConnection pushClient;
    /* TAF长连接 */
    private final LongConnection longConnection;
    /* 服务端下发的心跳包时间间隔 */
    private long nextIntervalMillis = 0L;
    /* 心跳时间调度器 */
    private final HeartbeatTimer backoffScheduler;
    /* 未上报反馈信息的仓库 */
    private final PersistentStore<HeartbeatInfo> heartbeatStore;
    /* 未上报反馈心跳包模型 */
    private HeartbeatInfo heartbeatInfo;

    public HeartbeatService(Context context) {
        super(context);
        pushClient = new ShortConnection(context);
        longConnection = new LongConnection(context, this);
        backoffScheduler = new HeartbeatTimer(context);
        heartbeatStore = new PersistentStore<>(context, "heartbeat_v3.dat");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // load receives a default instance, and the null check still covers a null return.
        heartbeatInfo = heartbeatStore.load(new HeartbeatInfo());
        if (heartbeatInfo == null) {
            heartbeatInfo = new HeartbeatInfo();
        }
        // The first heartbeat runs as soon as the service is created, which also starts the
        // scheduling cycle.
        requestHeartbeat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        longConnection.destroy();
    }

    /**
     * Any action not listed below, such as screen-on, falls through to the last branch and
     * requests a normal heartbeat.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 网络状态改变，触发请求
                requestHeartbeat();
            } else if ("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED".equals(action)) {
                // Guid改变，关闭长连接，触发请求
                longConnection.close();
                requestHeartbeat();
            } else if ("com.velrodor.taf.push.android.ACTION_PUSH_RECEIVED".equals(action)) {
                // 接收到推送信息，使用推送信息走下一个流程
                handlePushResponse((PushRsp) intent.getSerializableExtra("EXTRA_DATA"));
            } else if ("com.velrodor.taf.push.android.ACTION_HEARTBEAT".equals(action)) {
                // 接收到心跳包调度的广播，触发请求
                requestHeartbeat();
            } else if ("com.velrodor.taf.push.android.ACTION_PERFORM_FEEDBACK".equals(action)) {
                // 接收到强制进行反馈上报的广播（接收到需要反馈的推送消息），触发请求（不再进行心跳包调度）
                performHeartbeat(true);
            } else if ("com.velrodor.taf.push.android.ACTION_CLICKED_PUSH_MSG".equals(action)) {
                // Missing extras default to -1 for both ids, which are stored as given; the
                // immediate send delivers the click without rescheduling.
                addClickedId(intent.getLongExtra("EXTRA_MSG_ID", -1L), intent.getIntExtra("EXTRA_PUSH_ID", -1));
                performHeartbeat(true);
            } else if ("com.velrodor.taf.push.android.ACTION_SET_UID".equals(action)) {
                // updateUid returns false when the uid is unchanged (TextUtils.equals treats two
                // nulls as equal), so setting the same uid again does nothing.
                if (updateUid(intent.getStringExtra("EXTRA_UID"))) {
                    // UID改变后，关闭长连接，触发请求
                    longConnection.close();
                    requestHeartbeat();
                }
            } else {
                requestHeartbeat();
            }
        }
    }

    @Override
    public void onPushReceived(PushRsp pushRsp) {
        // Queues the response as an Intent so that handlePushResponse runs on this service's
        // handler thread and not in the caller's thread; performHeartbeat also routes
        // short-connection responses through here.
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_PUSH_RECEIVED");
        intent.putExtra("EXTRA_DATA", pushRsp);
        postIntent(intent);
    }

    private void requestHeartbeat() {
        performHeartbeat(false);
    }

    private void performHeartbeat(boolean isImmediately) {
        // With no network, nothing is sent and no heartbeat is scheduled, so the cycle resumes on
        // the next connectivity broadcast. With a null GUID, nothing is sent but a non-immediate
        // call still schedules the next heartbeat.
        if (SystemInfoUtils.isNetworkAvailable(context)) {
            byte[] guid = getGUID();
            String xua = getXUA();
            String uid = heartbeatInfo.uid;
            boolean isLong = false;
            if (guid != null) {
                // The feedback list is built once and sent over whichever connection succeeds.
                List<FeedBackInfo> fbList = heartbeatInfo.toFeedbackList(getAppID());
                // 优先使用长连接发送请求
                boolean requestResult = longConnection.performPushRequest(guid, xua, uid, fbList);
                // isLong records only the long-connection outcome, so a short-connection success
                // still counts as short for logging and for the next interval.
                isLong = requestResult;

                if (!requestResult) {
                    // 使用短连接重新进行请求
                    PushRsp pushRsp = pushClient.performPushRequest(guid, xua, uid, fbList);
                    if (pushRsp != null) {
                        requestResult = true;
                        onPushReceived(pushRsp);
                    }
                }
                if (isLong) {
                    TafLogger.logFile("TAF_PUSH", "[HeartbeatService] L O N G: %b", isImmediately);
                } else {
                    TafLogger.logFile("TAF_PUSH", "[HeartbeatService] SHORT: %b", isImmediately);
                }
                // Example: the long connection fails and the short one returns a response, so
                // requestResult is true and the feedback list is cleared and saved. If both fail,
                // the ids stay queued for the next heartbeat and the timer is reset.
                if (requestResult) { // 如果上报成功，则清空反馈列表
                    clearFeedbackAndSave();
                } else { // 若上报失败，则重置心跳调度器
                    backoffScheduler.reset();
                }
            }
            // Immediate sends for feedback or clicks leave the pending scheduled heartbeat in
            // place.
            if (!isImmediately) {
                // 不是立即上报的情况，调度心跳包
                removePostedIntent(heartbeatIntent);
                // The delay depends on whether the long connection carried the request and on the
                // server interval, which stays 0 until a response supplies iLinkCtl.
                postIntentDelay(heartbeatIntent, backoffScheduler.getNextInterval(isLong, nextIntervalMillis));
            }
        }
    }

    private void clearFeedbackAndSave() {
        heartbeatInfo.clearFeedbackList();
        heartbeatStore.save(heartbeatInfo);
    }

    /**
     * Saves and reports true only when the uid actually changes.
     */
    private boolean updateUid(String uid) {
        if (!TextUtils.equals(heartbeatInfo.uid, uid)) {
            heartbeatInfo.uid = uid;
            heartbeatStore.save(heartbeatInfo);
            return true;
        }
        return false;
    }

    private void addFeedbackId(int msgId) {
        // Each change is saved at once, so queued ids survive a process restart until a successful
        // heartbeat clears them.
        heartbeatInfo.addFeedbackId(msgId);
        heartbeatStore.save(heartbeatInfo);
    }

    private void addClickedId(long msgId, int pushId) {
        heartbeatInfo.addClickedId(msgId, pushId);
        heartbeatStore.save(heartbeatInfo);
    }

    private void handlePushResponse(PushRsp pushRsp) {
        if (pushRsp != null) {
            if (pushRsp.iLinkCtl > 0) {
                TafLogger.logFile("TAF_PUSH", "[HeartbeatService] Receive interval time: %d", pushRsp.iLinkCtl);
                // iLinkCtl is in seconds, so 270 becomes 270000 ms; a value of 0 or less keeps the
                // previous interval.
                nextIntervalMillis = pushRsp.iLinkCtl * 1000; // 设置最新的心跳间隔时间
            }
            if (pushRsp.vMsgData != null && pushRsp.vMsgData.length > 0) {
                boolean needFeedback = false;
                for (int i = 0, size = pushRsp.vMsgData.length; i < size; i++) {
                    // Only messages with bNeedFeedBack above 0 are queued for feedback, but every
                    // message in the array is broadcast.
                    if (pushRsp.vMsgData[i].bNeedFeedBack > 0) { // 若是需要上报反馈的消息，则加入到反馈列表中
                        needFeedback = true;
                        addFeedbackId(pushRsp.vMsgData[i].iMsgId);
                    }
                }
                // The feedback intent is queued behind the current work, so it goes out in a
                // separate immediate heartbeat after this response has been handled.
                if (needFeedback) { // 如果有需要反馈的，则发送立即反馈的Intent
                    postIntent(new Intent("com.velrodor.taf.push.android.ACTION_PERFORM_FEEDBACK"));
                }
                broadcastPushData(pushRsp.vMsgData);
            }
        }
    }

    private void broadcastPushData(PushData[] data) {
        // PushMsgService receives this through its local registration, along with the uid that was
        // current when it was broadcast.
        Intent intent = new Intent("com.velrodor.taf.push.android.ACTION_PUSH_DATA");
        intent.putExtra("EXTRA_DATA", data);
        intent.putExtra("EXTRA_UID", heartbeatInfo.uid);
        broadcastIntent(intent);
    }
}
