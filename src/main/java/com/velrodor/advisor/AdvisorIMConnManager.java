/*
 * Keeps one process-wide IM connection for group chat and tracks it as a small state machine.
 * connect() moves IDLE, REQ_TOKEN_FAIL or SDK_ERROR to REQ_TOKEN and fetches a token through
 * GroupApi. The token is handed to the IM SDK, whose callbacks set CONNECT or SDK_ERROR, and each
 * outcome is announced with ACTION_IM_CONN_STATUS_CHANGED limited to the app's package. A listener
 * on the SDK handles kicks, blocks, bad tokens and timeouts; kicks and blocks are recorded in
 * mExceptionCode, which stops further connects until setEnabled changes the enabled flag. A
 * receiver for the chat-enter-failed broadcast resets and reconnects.
 */
package com.velrodor.advisor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.velrodor.advisor.util.ImLogger;
import com.velrodor.common.group.GroupApi;
import com.velrodor.common.group.Result;
import com.velrodor.common.group.ResultCallback;
import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.sdk.im.UPIMConnectCallback;
import com.velrodor.sdk.im.UPIMConnectionStatusListener;
import com.velrodor.sdk.im.UPIMMessageListener;
import com.velrodor.sdk.im.UPIMErrorCode;
import com.velrodor.sdk.im.UPIMManager;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;

/**
 * 连接管理
 */
public class AdvisorIMConnManager {

    public static final String ACTION_IM_CONN_STATUS_CHANGED = "com.velrodor.advisor.ACTION_IM_CONN_STATUS_CHANGED";
    public static final String ACTION_IM_LOGOUT = "com.velrodor.advisor.ACTION_IM_LOGOUT";

    /**
     * Values of mConnectState. connect() only starts from IDLE, REQ_TOKEN_FAIL or SDK_ERROR, so
     * calls made during REQ_TOKEN or CONNECT are ignored.
     */
    public static final int CONN_STATUS_IDLE = 0;
    public static final int CONN_STATUS_REQ_TOKEN = 1;
    public static final int CONN_STATUS_REQ_TOKEN_FAIL = 2;
    public static final int CONN_STATUS_CONNECT = 4;
    public static final int CONN_STATUS_SDK_ERROR = 5;

    /**
     * Added to status broadcasts only when the code is non-zero.
     */
    public static final String EXTRA_ERROR_CODE = "error_code";

    /**
     * Stored in mExceptionCode and read by AdvisorAuthActivity to show a kick or block message.
     */
    public static final int EXCEPTION_KICK = 1;
    public static final int EXCEPTION_BLOCK = 2;

    /**
     * The same action string the auth activity sends after its connection wait times out.
     */
    private static final String ACTION_ADVISOR_CHAT_ENTER_FAIL = "com.velrodor.advisor.ACTION_ADVISOR_CHAT_ENTER_FAILED";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile AdvisorIMConnManager sInstance;

    private Context mContext;

    /**
     * The last status seen from the SDK listener, used to skip repeated reports of the same
     * status.
     */
    private UPIMErrorCode.UPConnectionStatus mIMStatus = UPIMErrorCode.UPConnectionStatus.UNCONNECTED;

    private int mConnectState = CONN_STATUS_IDLE;

    @SuppressWarnings("FieldCanBeLocal")
    private BroadcastReceiver mEnterFailReceiver;

    private UPIMMessageListener mImListener = null;

    /**
     * mEnabled is checked by reconnectIfIdle and setEnabled but not by connect(). mExceptionCode
     * is 0 when no kick or block is pending.
     */
    private boolean mEnabled = false;
    private int mExceptionCode = 0;

    private AdvisorIMConnManager(Context context) {
        // The application context is kept because the singleton outlives any activity that first
        // asks for it.
        mContext = AppProcessUtils.getAppContext(context);
        UPIMManager.getInstance(mContext).setConnectionStatusListener(new UPIMConnectionStatusListener() {
            @Override
            public void onConnectionStatusChanged(UPIMErrorCode.UPConnectionStatus status) {
                if (status != null) {
                    if (mIMStatus != status) {
                        mIMStatus = status;
                        ImLogger.log("[AdvisorIMConnManager]connection status onChanged : " + status.getMessage());
                        // Kick and block set an exception code and do not reconnect;
                        // token-incorrect and timeout reconnect at once. Every handled case also
                        // sends the logout broadcast with a reason.
                        if (status == UPIMErrorCode.UPConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                            ImLogger.log("[AdvisorIMConnManager]onChanged kicked offline");
                            mExceptionCode = EXCEPTION_KICK;
                            resetConnection();
                            sendLogoutBroadcast("kicked offline");
                        } else if (status == UPIMErrorCode.UPConnectionStatus.TOKEN_INCORRECT) {
                            ImLogger.log("[AdvisorIMConnManager]onChanged token incorrect , reconnect!");
                            resetConnection();
                            connect();
                            sendLogoutBroadcast("token incorrect");
                        } else if (status == UPIMErrorCode.UPConnectionStatus.CONN_USER_BLOCKED) {
                            ImLogger.log("[AdvisorIMConnManager]onChanged user blocked");
                            mExceptionCode = EXCEPTION_BLOCK;
                            resetConnection();
                            sendLogoutBroadcast("user blocked");
                        } else if (status == UPIMErrorCode.UPConnectionStatus.TIMEOUT) {
                            ImLogger.log("[AdvisorIMConnManager]onChanged timeout , reconnect!");
                            resetConnection();
                            connect();
                            sendLogoutBroadcast("timeout");
                        }
                    }

                }
            }
        });
        registerReceiver();
    }

    /**
     * Static shortcut that creates the singleton on first use.
     */
    public static int getConnectState(Context context) {
        return getInstance(context).currentState();
    }

    public static AdvisorIMConnManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdvisorIMConnManager.class) {
                if (sInstance == null) {
                    sInstance = new AdvisorIMConnManager(context);
                }
            }
        }
        return sInstance;
    }

    public static void reconnectIdleInstance(Context context) {
        AdvisorIMConnManager manager = AdvisorIMConnManager.getInstance(context);
        manager.reconnectIfIdle();
    }

    /**
     * 开启/关闭 圈子聊天服务
     *
     * @param context 上下文
     * @param enabled 是否开启
     */
    public static void setImEnabled(Context context, boolean enabled) {
        AdvisorIMConnManager manager = AdvisorIMConnManager.getInstance(context);
        manager.setEnabled(enabled);
    }

    public int currentState() {
        return mConnectState;
    }

    public void connect() {
        // A pending kick or block makes every connect a no-op until setEnabled clears it.
        if (mExceptionCode != 0) {
            ImLogger.log("[AdvisorIMConnManager]exception=" + mExceptionCode);
            return;
        }
        UserInfo2 user = UserManager.getUserInfo(mContext);
        if (user == null || TextUtils.isEmpty(user.uid)) {
            ImLogger.log("[AdvisorIMConnManager]not login");
            return;
        }

        if (mConnectState == CONN_STATUS_IDLE
                || mConnectState == CONN_STATUS_REQ_TOKEN_FAIL
                || mConnectState == CONN_STATUS_SDK_ERROR) {
            // Setting REQ_TOKEN before the asynchronous fetch makes a second connect() during the
            // request a no-op.
            mConnectState = CONN_STATUS_REQ_TOKEN;
            fetchToken(user);
        }
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }

    public void registerListener(UPIMMessageListener listener) {
        // Only the first listener is added to the SDK; later calls are ignored, even with a
        // different listener.
        if (mImListener == null) {
            UPIMManager manager = UPIMManager.getInstance(mContext);
            mImListener = listener;
            manager.addListener(mImListener);
        }
    }

    /**
     * Acts only on a real change of the flag: it clears any kick or block, drops the current
     * connection and, when enabling, connects again. Calling twice with the same value does
     * nothing.
     */
    public void setEnabled(boolean enabled) {
        if (mEnabled != enabled) {
            mEnabled = enabled;
            ImLogger.log("[AdvisorIMConnManager]setEnable=" + enabled);
            mExceptionCode = 0;
            resetConnection();
            if (enabled) {
                connect();
            }
        }
    }

    /**
     * Unlike connect(), this also requires the service to be enabled and does nothing while it is
     * disabled.
     */
    private void reconnectIfIdle() {
        if (!mEnabled || mExceptionCode != 0) {
            return;
        }
        UserInfo2 user = UserManager.getUserInfo(mContext);
        if (user == null || TextUtils.isEmpty(user.uid)) {
            return;
        }
        if (mConnectState == CONN_STATUS_IDLE
                || mConnectState == CONN_STATUS_REQ_TOKEN_FAIL
                || mConnectState == CONN_STATUS_SDK_ERROR) {
            connect();
        }
    }

    private void registerReceiver() {
        // Registered once on the application context and kept for the singleton's lifetime.
        if (mEnterFailReceiver == null) {
            mEnterFailReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ACTION_ADVISOR_CHAT_ENTER_FAIL.equals(intent.getAction())) {
                        ImLogger.log("[AdvisorIMConnManager]chat enter failed , reconnect!");
                        resetConnection();
                        connect();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_ADVISOR_CHAT_ENTER_FAIL);
            mContext.registerReceiver(mEnterFailReceiver, filter);
        }
    }

    /**
     * On an empty token or an error, the state becomes REQ_TOKEN_FAIL and a status broadcast
     * without an error code tells waiters that the token request failed.
     */
    private void fetchToken(UserInfo2 user) {
        ImLogger.log("[AdvisorIMConnManager]getToken user.uid=" + user.uid + ", user.cid=" + user.cid
                + ", user.tokenExpire=" + user.tokenExpire + ", user.refreshTokenExpire=" + user.refreshTokenExpire);
        GroupApi.getToken(mContext, new ResultCallback<String>() {
            @Override
            public void onResult(Result<String> result) {
                if (result.isSuccess()) {
                    if (!TextUtils.isEmpty(result.getData())) {
                        ImLogger.log("[AdvisorIMConnManager]getToken onSuccess");
                        connectToServer(result.getData());
                    } else {
                        ImLogger.log("[AdvisorIMConnManager]getToken result : null");
                        mConnectState = CONN_STATUS_REQ_TOKEN_FAIL;
                        sendConnStatusBroadcast(0);
                    }
                } else {
                    ImLogger.log("[AdvisorIMConnManager]getToken onError: errorCode=" + result.getCode());
                    mConnectState = CONN_STATUS_REQ_TOKEN_FAIL;
                    sendConnStatusBroadcast(0);
                }
            }
        });
    }

    private void connectToServer(String token) {
        ImLogger.log("[AdvisorIMConnManager]connectToServer");
        UPIMManager.getInstance(mContext).connect(token, new UPIMConnectCallback() {
            @Override
            public void onDatabaseOpened(UPIMErrorCode.UPDatabaseOpenStatus status) {
                ImLogger.log("[AdvisorIMConnManager]connectToServer onDatabaseOpened: " + status.getValue() + " " + status.getMessage());
            }

            @Override
            public void onError(UPIMErrorCode.UPConnectionErrorCode errorCode) {
                ImLogger.log("[AdvisorIMConnManager]connectToServer onError: " + errorCode.getValue() + " " + errorCode.getMessage());
                // RC_CONNECTION_EXIST is ignored and leaves the state as it was. Any other error
                // disconnects, sets SDK_ERROR and passes the SDK's error value in the broadcast.
                if (errorCode != UPIMErrorCode.UPConnectionErrorCode.RC_CONNECTION_EXIST) {
                    disconnect();
                    mConnectState = CONN_STATUS_SDK_ERROR;
                    sendConnStatusBroadcast(errorCode.getValue());
                }
            }

            @Override
            public void onSuccess(String userId) {
                ImLogger.log("[AdvisorIMConnManager]connectToServer onSuccess");
                mConnectState = CONN_STATUS_CONNECT;
                sendConnStatusBroadcast(0);
            }
        });
    }

    /**
     * Leaves the state IDLE so that a following connect() is allowed to start.
     */
    private void resetConnection() {
        disconnect();
        mConnectState = CONN_STATUS_IDLE;
    }

    private void disconnect() {
        mConnectState = CONN_STATUS_IDLE;
        UPIMManager.getInstance(mContext).disconnect();
        ImLogger.log("[AdvisorIMConnManager]disconnect");
    }

    /**
     * Example: sendConnStatusBroadcast(0) sends no error_code extra, so a receiver that reads it
     * with a default of 0 shows a generic message.
     */
    private void sendConnStatusBroadcast(int errorCode) {
        Intent intent = new Intent(ACTION_IM_CONN_STATUS_CHANGED);
        intent.setPackage(mContext.getPackageName());
        if (errorCode != 0) {
            intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        }
        mContext.sendBroadcast(intent);
    }

    /**
     * Carries a short reason string such as kicked offline; an empty reason is left out.
     */
    private void sendLogoutBroadcast(String reason) {
        Intent intent = new Intent(ACTION_IM_LOGOUT);
        intent.setPackage(mContext.getPackageName());
        if (!TextUtils.isEmpty(reason)) {
            intent.putExtra("reason", reason);
        }
        mContext.sendBroadcast(intent);
    }
}
