/*
 * Runs share attempts on the main thread, each under its own key. startShare checks its input and
 * posts a start message. handleMessage then builds a QQ or WeChat share under a fresh key, stores
 * it in pending, registers its receiver, starts the share and schedules a 90-second timeout.
 * shareComplete, shareError and shareCancel post a result message, so callbacks from any thread
 * are handled on the main looper. Whichever comes first for a key, a result or the timeout,
 * notifies the listener, removes the entry and calls onDestroy, and later messages for that key
 * are dropped.
 */
package com.velrodor.sdk.open.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.open.image.OpenLogger;

import java.util.HashMap;

/**
 * 分享管理
 *
 */
public class ShareManager implements Handler.Callback {
    /**
     * Created on the first get; contexts passed to later calls are ignored.
     */
    private static ShareManager instance;
    private final Context context;
    /**
     * Bound to the main looper, so pending and counter are touched only on that thread.
     */
    private final Handler handler;
    /**
     * Attempts still waiting for an outcome, by key. Each entry is removed once, by its result or
     * by its timeout, and the containsKey checks drop anything later.
     */
    private final HashMap<String, BaseShare> pending;
    private int counter = 0;

    private ShareManager(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper(), this);
        pending = new HashMap<>();
    }

    public static synchronized ShareManager get(Context context) {
        if (instance == null) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    /**
     * 开始分享
     *
     * @param type      分享类型
     * @param param     分享参数
     * @param listener  分享回调
     */
    public void startShare(int type, UPShareParam param, OpenApi.ShareListener listener) {
        // Bad input throws on the caller's thread rather than failing later on the main thread.
        if (param == null) {
            throw new IllegalArgumentException("Share param is null");
        }
        // 0: QQ, 1: WeChat session, 2: WeChat timeline
        if (type != 0 && type != 1 && type != 2) {
            throw new IllegalArgumentException("Invalid share type: " + type);
        }
        ShareRequest request = new ShareRequest();
        request.listener = listener;
        request.param = param;
        // The type travels in arg1 and the request in obj; the share itself is built in
        // handleMessage.
        handler.obtainMessage(MSG_START, type, 0, request).sendToTarget();
    }

    /**
     * 通知分享成功
     *
     * @param key   分享过程中的键
     */
    public void shareComplete(String key) {
        // Empty keys are ignored. All three notifiers go through sendResult, so platform callbacks
        // may call them from any thread.
        if (!TextUtils.isEmpty(key)) {
            sendResult(MSG_SUCCESS, key);
        }
    }

    /**
     * 通知分享失败
     *
     * @param key   分享过程中的键
     */
    public void shareError(String key) {
        if (!TextUtils.isEmpty(key)) {
            sendResult(MSG_ERROR, key);
        }
    }

    /**
     * 通知分享取消
     *
     * @param key   分享过程中的键
     */
    public void shareCancel(String key) {
        if (!TextUtils.isEmpty(key)) {
            sendResult(MSG_CANCEL, key);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START: {
                int type = msg.arg1;
                ShareRequest request = (ShareRequest) msg.obj;
                if (request != null) {
                    String key = generateKey();
                    BaseShare share = null;
                    OpenLogger.logFile("[UPShareService] MSG_START: %d|%s", type, key);

                    // Types 1 and 2 both use WeiXinShare, which reads the type to pick the chat or
                    // timeline scene.
                    if (type == 0) {
                        share = new QQShare(this, context, key, request.listener, type);
                    } else if (type == 1) {
                        share = new WeiXinShare(this, context, key, request.listener, type);
                    } else if (type == 2) {
                        share = new WeiXinShare(this, context, key, request.listener, type);
                    }

                    if (share != null) {
                        // The entry exists before doShare runs, so a result posted during doShare
                        // finds it when the result message is handled.
                        pending.put(key, share);

                        share.onCreate();
                        share.doShare(request.param);

                        // Set timeout
                        Message timeoutMsg = handler.obtainMessage(MSG_TIMEOUT, key);
                        handler.sendMessageDelayed(timeoutMsg, 90 * 1000);
                    }
                }
                break;
            }
            case MSG_TIMEOUT: {
                String key = (String) msg.obj;
                if (!TextUtils.isEmpty(key) && pending.containsKey(key)) {
                    OpenLogger.logFile("[UPShareService] MSG_TIMEOUT: %s", key);
                    BaseShare share = pending.get(key);
                    // A timeout reaches the listener as a cancel, not an error.
                    if (share.listener != null) {
                        share.listener.onCancel(share.type);
                    }
                    pending.remove(key);
                    share.onDestroy();
                }
                break;
            }
            case MSG_RESULT: {
                // arg1 holds one of MSG_SUCCESS, MSG_ERROR or MSG_CANCEL as set by sendResult; it
                // is not a message code.
                int result = msg.arg1;
                String key = (String) msg.obj;
                if (!TextUtils.isEmpty(key) && pending.containsKey(key)) {
                    OpenLogger.logFile("[UPShareService] MSG_RESULT: %d|%s", result, key);
                    BaseShare share = pending.get(key);
                    if (share.listener != null) {
                        if (result == MSG_SUCCESS) {
                            share.listener.onComplete(share.type);
                        } else if (result == MSG_ERROR) {
                            share.listener.onError(share.type);
                        } else if (result == MSG_CANCEL) {
                            share.listener.onCancel(share.type);
                        }
                    }
                    // Stops the scheduled timeout for this key so it never fires for an attempt
                    // that has already ended.
                    handler.removeMessages(MSG_TIMEOUT, key);
                    pending.remove(key);
                    share.onDestroy();
                }
                break;
            }
        }
        // Returns true for every message, including unknown codes.
        return true;
    }

    private void sendResult(int result, String key) {
        handler.obtainMessage(MSG_RESULT, result, 0, key).sendToTarget();
    }

    private String generateKey() {
        // Time plus a counter keeps keys distinct even for two starts in the same millisecond: the
        // first ends in _0 and the next in _1.
        return "up_share_" + System.currentTimeMillis() + "_" + (counter++);
    }

    /**
     * 分享请求
     *
     */
    class ShareRequest {
        OpenApi.ShareListener listener;
        UPShareParam param;
    }

    /**
     * Message codes; every outcome shares MSG_RESULT and carries its kind in arg1.
     */
    private static final int MSG_START = 1000;
    private static final int MSG_TIMEOUT = 2000;
    private static final int MSG_RESULT = 3000;

    /**
     * Outcome codes carried in arg1 of MSG_RESULT.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_ERROR = 1;
    private static final int MSG_CANCEL = 2;
}
