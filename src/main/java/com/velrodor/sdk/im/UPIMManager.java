/*
 * Lazily builds one process-wide instance that wraps RongCloudServer. The constructor starts the
 * server's asynchronous init and registers two permanent hooks. Connection changes go to whichever
 * single status listener is currently set. Received messages go to dispatch, which asks every
 * registered MessageListener in order and then the one MessageHandler. The remaining methods
 * forward their arguments to the server unchanged; listeners added with addListener attach
 * straight to the server and so skip dispatch and the ignored flag.
 */
package com.velrodor.sdk.im;

import android.content.Context;

import com.velrodor.base.utils.AppProcessUtils;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.MessageContent2;
import com.velrodor.sdk.im.model.ReceivedStatusData;
import com.velrodor.sdk.im.rongcloud.RongCloudServer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's IM facade over the RongCloud client (RongCloudServer). Received messages go first to
 * the screens' MessageListeners, then to the MessageHandler (notifications); a message that a
 * listener took is marked ignored.
 */
public class UPIMManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * reference to a half-built instance.
     */
    private static volatile UPIMManager sInstance;

    private final RongCloudServer mServer;
    /**
     * Copy-on-write lets listeners be added or removed, even from inside onReceived, while
     * dispatch iterates over a snapshot.
     */
    private final List<MessageListener> mMessageListeners = new CopyOnWriteArrayList<>();
    /**
     * Single replaceable slots: setting a new value drops the old one, and null turns the hook
     * off.
     */
    private volatile MessageHandler mMessageHandler;
    private volatile UPIMConnectionStatusListener mConnectionStatusListener;

    private UPIMManager(Context context) {
        mServer = RongCloudServer.getInstance(AppProcessUtils.getAppContext(context));
        mServer.initAsync();
        mServer.addConnectionListener(new UPIMConnectionStatusListener() {
            @Override
            public void onConnectionStatusChanged(UPIMErrorCode.UPConnectionStatus status) {
                // Reading the field once into a local keeps a concurrent set to null between the
                // check and the call from causing a NullPointerException.
                UPIMConnectionStatusListener listener = mConnectionStatusListener;
                if (listener != null) {
                    listener.onConnectionStatusChanged(status);
                }
            }
        });
        mServer.addMessageListener(new UPIMMessageListener() {
            @Override
            public void onMessageReceived(Message2 message, int left) {
                dispatch(message, left);
            }
        });
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static UPIMManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UPIMManager.class) {
                if (sInstance == null) {
                    sInstance = new UPIMManager(context);
                }
            }
        }
        return sInstance;
    }

    private void dispatch(Message2 message, int left) {
        if (message == null) {
            return;
        }
        // Every listener is asked, even after one has returned true, and ignored is only ever set
        // here, never cleared.
        for (MessageListener listener : mMessageListeners) {
            if (listener.onReceived(message, left)) {
                message.ignored = true;
            }
        }
        MessageHandler handler = mMessageHandler;
        if (handler != null) {
            // The handler's return value is not used, and it runs after all listeners, so it can
            // read ignored.
            handler.handleMessage(message, left);
        }
    }

    public void connect(String token, UPIMConnectCallback callback) {
        mServer.connect(token, callback);
    }

    public void disconnect() {
        mServer.disconnect();
    }

    public UPIMErrorCode.UPConnectionStatus getConnectionStatus() {
        return mServer.getConnectionStatus();
    }

    public void setConnectionStatusListener(UPIMConnectionStatusListener listener) {
        mConnectionStatusListener = listener;
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public void addListener(UPIMMessageListener listener) {
        mServer.addMessageListener(listener);
    }

    public void addMessageListener(MessageListener listener) {
        // Null and a listener already present (by equals) are skipped, so each listener is called
        // once per message.
        if (listener != null && !mMessageListeners.contains(listener)) {
            mMessageListeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        // Removing a listener that was never added does nothing.
        mMessageListeners.remove(listener);
    }

    /**
     * @param order 1: older than sendTime, newest first; other: newer than sendTime
     */
    public void getMessages(int type, String targetId, long sendTime, int order, int count, UPIMResultCallback<List<Message2>> callback) {
        // No checks here; the arguments and callback go to the server as given.
        mServer.getHistoryMessages(type, targetId, sendTime, order, count, callback);
    }

    /**
     * Messages that userId sent in the conversation before sendTime (0: the latest), newest first.
     */
    public void getMessagesByUid(int type, String targetId, String userId, int count, long sendTime, UPIMResultCallback<List<Message2>> callback) {
        mServer.searchMessages(type, targetId, userId, count, sendTime, callback);
    }

    public void getUnreadCount(int type, String targetId, UPIMResultCallback<Integer> callback) {
        mServer.getUnreadCount(type, targetId, callback);
    }

    public void clearUnread(int type, String targetId, UPIMResultCallback<Boolean> callback) {
        mServer.clearUnreadStatus(type, targetId, callback);
    }

    public void sendMessage(int type, String targetId, MessageContent2 content, String pushContent, String pushData, boolean verifyProhibit,
                            UPIMSendMessageCallback callback) {
        mServer.sendMessage(type, targetId, content, pushContent, pushData, verifyProhibit, callback);
    }

    public void setReceivedStatus(long messageId, ReceivedStatusData status, UPIMOperationCallback callback) {
        mServer.setMessageReceivedStatus(messageId, status, callback);
    }

    public void updateMessageExpansion(HashMap<String, String> expansion, String messageUid, UPIMResultCallback<Void> callback) {
        mServer.updateMessageExpansion(expansion, messageUid, callback);
    }
}
