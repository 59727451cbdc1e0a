/*
 * Single process-wide coordinator for share requests. share validates input and posts a start
 * message. handleMessage then picks the channel for the type, records it under a fresh key, calls
 * onCreate and then share, and schedules a timeout. Channels report back through notifySuccess,
 * notifyFailure and notifyCancel, which post result messages carrying the same key. The first
 * result or timeout for a key calls the listener, removes the channel and destroys it, so any
 * later message for that key is dropped.
 */
package com.velrodor.share.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.sdk.share.ShareCallbacks.ShareCallback;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.open.image.OpenLogger;

import java.security.SecureRandom;
import java.util.HashMap;

public class ShareManager implements Handler.Callback {

    private static final int MSG_START = 1000;
    private static final int MSG_TIMEOUT = 2000;
    private static final int MSG_RESULT = 3000;
    /**
     * Delay in milliseconds before an unanswered request is ended and reported as a cancel.
     */
    private static final int SHARE_TIMEOUT = 90000;

    private final Context context;
    private final Handler handler;
    /**
     * Live requests by key; it is read and changed only inside handleMessage on the main thread,
     * so it needs no locking.
     */
    private final HashMap<String, ShareChannel> pendingChannels;

    private static ShareManager instance;

    private int requestCounter = 0;

    private final SecureRandom random = new SecureRandom();

    private ShareManager(Context context) {
        this.context = context.getApplicationContext();
        // Binding to the main looper means every message is handled on the UI thread, so channels
        // may call the notify methods from worker threads.
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.pendingChannels = new HashMap<>();
    }

    /**
     * 获取instance对象
     * @param context context对象
     * @return 返回分享对象
     */
    public static synchronized ShareManager getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    /***
     * 回调取消事件
     * @param key 事件key值
     */
    public void notifyCancel(String key) {
        // Null or empty keys are dropped without posting anything; the success and failure
        // variants below behave the same way.
        if (!TextUtils.isEmpty(key)) {
            postResult(2, key);
        }
    }

    /**
     * 回调成功事件
     * @param key 事件key值
     */
    public void notifySuccess(String key) {
        if (!TextUtils.isEmpty(key)) {
            postResult(0, key);
        }
    }

    /**
     * 回调失败事件
     * @param key 事件key值
     */
    public void notifyFailure(String key) {
        if (!TextUtils.isEmpty(key)) {
            postResult(1, key);
        }
    }

    /**
     * 发布消息
     * @param resultCode 结果码
     * @param key key值
     */
    private void postResult(int resultCode, String key) {
        // arg1 carries the result code: 0 success, 1 failure, 2 cancel, matching the branches
        // under MSG_RESULT.
        handler.obtainMessage(MSG_RESULT, resultCode, 0, key).sendToTarget();
    }


    /**
     * 分享事件
     * @param share_type 分享类型
     * @param data 分享数据
     * @param listener 监听器
     */
    public void share(int share_type, UPShareParam data, ShareCallback listener) {
        if (data == null) {
            throw new IllegalArgumentException("Share param is null");
        }
        // 0 QQ, 1 微信会话, 2 微信朋友圈
        if ((share_type != 0) && (share_type != 1) && (share_type != 2)) {
            throw new IllegalArgumentException("Invalid share type: " + share_type);
        }

        ShareRequest request = new ShareRequest();
        request.listener = listener;
        request.content = data;
        // The share itself starts later on the main thread; the caller returns as soon as the
        // message is queued.
        handler.obtainMessage(MSG_START, share_type, 0, request).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START: {
                int shareType = msg.arg1;
                ShareRequest request = (ShareRequest) msg.obj;
                if (request != null) {
                    String requestKey = newTransactionId();
                    OpenLogger.logFile("[UPShareService] MSG_START: %d|%s", shareType, requestKey);

                    ShareChannel task = null;
                    if (shareType == 0) {
                        task = new QqShare(this, context, requestKey, request.listener, shareType);
                    } else if (shareType == 1) {
                        task = new WeixinShare(this, context, requestKey, request.listener, shareType);
                    } else if (shareType == 2) {
                        task = new WeixinShare(this, context, requestKey, request.listener, shareType);
                    }

                    if (task != null) {
                        pendingChannels.put(requestKey, task);
                        // onCreate registers the channel's receiver before share launches
                        // anything, so an early result broadcast is not missed.
                        task.onCreate();
                        task.share(request.content);
                        // The timeout carries the channel's own key object, which removeMessages
                        // in MSG_RESULT uses to cancel it.
                        Message timeoutMsg = handler.obtainMessage(MSG_TIMEOUT, requestKey);
                        handler.sendMessageDelayed(timeoutMsg, SHARE_TIMEOUT);
                    }
                }
                break;
            }
            case MSG_TIMEOUT: {
                String requestKey = (String) msg.obj;
                if (!TextUtils.isEmpty(requestKey) && pendingChannels.containsKey(requestKey)) {
                    OpenLogger.logFile("[UPShareService] MSG_TIMEOUT: %s", requestKey);
                    ShareChannel task = pendingChannels.get(requestKey);
                    ShareCallback listener = task.listener;
                    //分享超时默认:取消
                    if (listener != null) {
                        listener.onCancel(task.shareType);
                    }
                    // Removing the key means a result that arrives after the timeout finds no
                    // entry and is ignored.
                    pendingChannels.remove(requestKey);
                    task.onDestroy();
                }
                break;
            }
            case MSG_RESULT: {
                String requestKey = (String) msg.obj;
                int retCode = msg.arg1;
                if (!TextUtils.isEmpty(requestKey) && pendingChannels.containsKey(requestKey)) {
                    OpenLogger.logFile("[UPShareService] MSG_RESULT: %d|%s", retCode, requestKey);
                    ShareChannel task = pendingChannels.get(requestKey);
                    ShareCallback cb = task.listener;
                    if (cb != null) {
                        // 0 成功, 1 失败, 2 取消
                        if (retCode == 0) {
                            cb.onComplete(task.shareType);
                        } else if (retCode == 1) {
                            cb.onError(task.shareType);
                        } else if (retCode == 2) {
                            cb.onCancel(task.shareType);
                        }
                    }
                    // Drops the pending timeout message; it would find no entry after the removal
                    // below, but this keeps it from sitting in the queue for the full delay.
                    handler.removeMessages(MSG_TIMEOUT, requestKey);
                    pendingChannels.remove(requestKey);
                    task.onDestroy();
                }
                break;
            }
        }
        return true;
    }

    /**
     * 得到交易id
     */
    private String newTransactionId() {
        // Joins the time, a per-instance counter and a random 64-bit value in hex, e.g.
        // "up_share_<millis>_2_<hex>" for the third request, so keys differ even within one
        // millisecond.
        return "up_share_" + System.currentTimeMillis() + "_" + (requestCounter++) + "_" + Long.toHexString(random.nextLong());
    }

    /**
     * Carries the listener and content from share to the MSG_START handler inside one message
     * object.
     */
    class ShareRequest {
        ShareCallback listener;
        UPShareParam content;
    }
}
