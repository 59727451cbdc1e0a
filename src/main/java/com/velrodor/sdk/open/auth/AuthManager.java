/*
 * Runs third-party login sessions on the main thread, each under a generated session key.
 * startAuth posts a start message, and its handler creates the QQ, WeChat or Huawei session,
 * stores it in the map, calls onCreate and then doAuth, and schedules a 90 second timeout.
 * Sessions report back through authComplete, authError or authCancel, which post a result message.
 * Whichever arrives first, result or timeout, notifies the listener, removes the session and calls
 * onDestroy, and any later message for that key finds no session and is dropped. The map is read
 * and changed only in handleMessage on the main looper.
 */
package com.velrodor.sdk.open.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.open.image.OpenLogger;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * 负责登录的调用和结果的处理
 *
 */
public class AuthManager implements Handler.Callback {

    private static final int MSG_START = 1000;
    private static final int MSG_TIMEOUT = 2000;
    private static final int MSG_RESULT = 3000;

    /**
     * Also the delay of the timeout message; QQAuth passes the same 90000 to its stub activity.
     */
    private static final int TIMEOUT = 90000; // 登录超时时间（毫秒）

    private final Context context;
    private final Handler handler;
    /**
     * A session stays here from MSG_START until its first result or its timeout.
     */
    private final HashMap<String, AuthSession> sessions;
    private final SecureRandom random = new SecureRandom();

    private static AuthManager instance;

    /**
     * Changed only in nextSessionKey on the main thread, so keys made in the same millisecond
     * still differ.
     */
    private int sequence = 0;

    /**
     * Carries a session's outcome to the main thread; resultCode 0 is success, 1 error and 2
     * cancel, as set by the three public report methods.
     */
    class AuthResult {
        int resultCode;
        String sessionKey;
        UPOpenUserInfo userInfo;
    }

    private AuthManager(Context context) {
        // Keeps the application context, so the singleton never holds on to the caller's Activity.
        this.context = context.getApplicationContext();
        // Every message runs on the main thread, whatever thread startAuth or a session callback
        // was called from.
        handler = new Handler(Looper.getMainLooper(), this);
        sessions = new HashMap<>();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore
     * their context.
     */
    public static synchronized AuthManager get(Context context) {
        if (instance == null) {
            instance = new AuthManager(context);
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START: {
                int platform = msg.arg1;
                OpenApi.AuthListener listener = (OpenApi.AuthListener) msg.obj;
                String sessionKey = nextSessionKey();
                AuthSession authSession = null;
                OpenLogger.logFile("[UPAuthService] MSG_START: %d|%s", platform, sessionKey);
                if (platform == 0) {
                    authSession = new QQAuth(this, context, sessionKey, listener);
                } else if (platform == 1) {
                    authSession = new WeiXinAuth(this, context, sessionKey, listener);
                } else if (platform == 2) {
                    authSession = new HuaweiAuth(this, context, sessionKey, listener);
                }
                // authSession stays null only for a platform outside 0 to 2, which startAuth
                // already rejects.
                if (authSession != null) {
                    // Stored before doAuth, so a result that doAuth posts at once, such as
                    // QQAuth's error when QQ is missing, finds the session when its message is
                    // handled.
                    sessions.put(sessionKey, authSession);
                    authSession.onCreate();
                    authSession.doAuth();

                    // The key is the message object, so MSG_RESULT can cancel just this session's
                    // timeout with removeMessages.
                    Message timeoutMsg = handler.obtainMessage(MSG_TIMEOUT, sessionKey);
                    handler.sendMessageDelayed(timeoutMsg, TIMEOUT);
                }
                break;
            }
            case MSG_TIMEOUT: {
                String sessionKey = (String) msg.obj;
                // A key already finished by a result is no longer in the map and is skipped; a
                // timeout reaches the listener as onCancel, not onError.
                if (!TextUtils.isEmpty(sessionKey) && sessions.containsKey(sessionKey)) {
                    OpenLogger.logFile("[UPAuthService] MSG_TIMEOUT: %s", sessionKey);
                    AuthSession authSession = sessions.get(sessionKey);
                    if (authSession.listener != null) {
                        if (authSession instanceof QQAuth) {
                            authSession.listener.onCancel(0);
                        } else if (authSession instanceof WeiXinAuth) {
                            authSession.listener.onCancel(1);
                        } else if (authSession instanceof HuaweiAuth) {
                            authSession.listener.onCancel(2);
                        }
                    }
                    sessions.remove(sessionKey);
                    authSession.onDestroy();
                }
                break;
            }
            case MSG_RESULT: {
                AuthResult result = (AuthResult) msg.obj;
                if (result != null && !TextUtils.isEmpty(result.sessionKey) && sessions.containsKey(result.sessionKey)) {
                    OpenLogger.logFile("[UPAuthService] MSG_RESULT: %d|%s", result.resultCode, result.sessionKey);
                    AuthSession authSession = sessions.get(result.sessionKey);
                    // -1 remains only for a session type not listed here; the listener is then
                    // skipped, but the session is still removed and destroyed.
                    int platform = -1;
                    if (authSession instanceof QQAuth) {
                        platform = 0;
                    } else if (authSession instanceof WeiXinAuth) {
                        platform = 1;
                    } else if (authSession instanceof HuaweiAuth) {
                        platform = 2;
                    }

                    if (platform != -1 && authSession.listener != null) {
                        if (result.resultCode == 0) {
                            authSession.listener.onComplete(platform, result.userInfo);
                        } else if (result.resultCode == 1) {
                            authSession.listener.onError(platform);
                        } else if (result.resultCode == 2) {
                            authSession.listener.onCancel(platform);
                        }
                    }

                    // Cancels the pending timeout so that the listener is not called a second time
                    // for this session.
                    handler.removeMessages(MSG_TIMEOUT, result.sessionKey);
                    sessions.remove(result.sessionKey);
                    authSession.onDestroy();
                }
                break;
            }
        }
        return true;
    }


    /**
     * 开启授权
     *
     * @param platform 授权平台：0 QQ，1 微信，2 华为
     * @param listener 授权监听
     */
    public void startAuth(int platform, OpenApi.AuthListener listener) {
        // Checked here, on the caller's thread, so a bad platform throws to the caller rather than
        // being dropped silently in the handler.
        if (platform != 0
                && platform != 1
                && platform != 2) {
            throw new IllegalArgumentException("Invalid platform: " + platform);
        }
        handler.obtainMessage(MSG_START, platform, 0, listener).sendToTarget();
    }

    /**
     * 授权成功回调
     *
     * @param sessionKey 授权会话相应的key
     * @param userInfo   第三方账号信息
     */
    public void authComplete(String sessionKey, UPOpenUserInfo userInfo) {
        // An empty key could never match a session, so nothing is posted.
        if (TextUtils.isEmpty(sessionKey)) {
            return;
        }
        AuthResult result = new AuthResult();
        result.resultCode = 0;
        result.sessionKey = sessionKey;
        result.userInfo = userInfo;
        dispatchResult(result);
    }

    /**
     * 授权失败
     *
     * @param sessionKey 授权会话相应的key
     */
    public void authError(String sessionKey) {
        if (TextUtils.isEmpty(sessionKey)) {
            return;
        }
        AuthResult result = new AuthResult();
        result.resultCode = 1;
        result.sessionKey = sessionKey;
        dispatchResult(result);
    }

    /**
     * 授权取消
     *
     * @param sessionKey 授权会话相应的key
     */
    public void authCancel(String sessionKey) {
        if (TextUtils.isEmpty(sessionKey)) {
            return;
        }
        AuthResult result = new AuthResult();
        result.resultCode = 2;
        result.sessionKey = sessionKey;
        dispatchResult(result);
    }

    /**
     * Send MSG_RESULT
     * @param result authResult
     */
    private void dispatchResult(AuthResult result) {
        // Posting instead of calling handleMessage directly lets sessions report from any thread
        // while the map is only touched on the main thread.
        handler.obtainMessage(MSG_RESULT, result).sendToTarget();
    }

    /**
     * Calculate next sessionKey
     * @return 下一个会话Key
     */
    private String nextSessionKey() {
        // Joins the clock, the per-instance counter and 128 random bits printed as two hex longs
        // without padding, so keys do not repeat within the instance and are hard to guess.
        return "up_auth_" + System.currentTimeMillis() + "_" + (sequence++)
                + "_" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
