// Stand-in for the RongCloud IM client SDK (not on Maven Central; RongCloud's own repository is not
// reachable): the client of the IM stand-in server (io.rong.server.ImServer, over ImLink). It holds
// the link, the connection status and the listeners; calls run on one worker thread and answer on
// the main thread; messages pushed by the server reach the receive listeners on the link's thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.HistoryMessageOption;
import io.rong.imlib.model.InitOption;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.RecallNotificationMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RongCoreClient {

    /** What a call does with the server's answer; runs on the main thread. */
    interface Answer {
        void onAnswer(JSONObject answer);

        void onError(String error);
    }

    private static final RongCoreClient INSTANCE = new RongCoreClient();

    private static final List<IRongCoreListener.ConnectionStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private static final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private static volatile IRongCoreListener.OnRecallMessageListener recallListener;

    private static volatile String appKey;
    private static volatile ImLink link;
    private static volatile String currentToken;
    private static volatile IRongCoreListener.ConnectionStatusListener.ConnectionStatus status =
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static Handler mainHandler;

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    /**
     * Only the key is stored: the context and option are ignored and nothing starts, while
     * RongCloud's init sets up its client with them.
     */
    public static void init(Context context, String key, InitOption option) {
        appKey = key;
    }

    public static void addConnectionStatusListener(IRongCoreListener.ConnectionStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        if (listener != null && !receiveListeners.contains(listener)) {
            receiveListeners.add(listener);
        }
    }

    public static void setOnRecallMessageListener(IRongCoreListener.OnRecallMessageListener listener) {
        recallListener = listener;
    }

    public IRongCoreListener.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void getMessages(Conversation.ConversationType type, String targetId, HistoryMessageOption option,
                            final IRongCoreCallback.IGetMessageCallback callback) {
        JSONObject request = request("history", type, targetId);
        try {
            request.put("time", option.getDataTime());
            request.put("order", option.getOrder().name());
            request.put("count", option.getCount());
        } catch (JSONException ignored) {
        }
        call(request, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback != null) {
                    callback.onComplete(messages(answer), IRongCoreEnum.CoreErrorCode.SUCCESS);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onComplete(null, IRongCoreEnum.CoreErrorCode.valueOf(error));
                }
            }
        });
    }

    // ---- shared with RongIMClient ----

    static JSONObject request(String op, Conversation.ConversationType type, String targetId) {
        JSONObject request = new JSONObject();
        try {
            request.put("op", op);
            if (type != null) {
                request.put("type", type.name());
            }
            request.put("targetId", targetId);
        } catch (JSONException ignored) {
        }
        return request;
    }

    static List<Message> messages(JSONObject answer) {
        List<Message> list = new ArrayList<>();
        JSONArray array = answer.optJSONArray("messages");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(MessageCodec.decodeMessage(array.optJSONObject(i)));
            }
        }
        return list;
    }

    /** Sends a request over the link on the worker thread; the answer or error comes on the main thread. */
    static void call(final JSONObject request, final Answer answer) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final ImLink current = link;
                JSONObject result = null;
                String error;
                if (current == null || status != IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    error = "BIZ_ERROR_CLIENT_NOT_INIT";
                } else {
                    try {
                        result = current.request(request);
                        error = result.optBoolean("ok") ? null : result.optString("error", "PARAMETER_ERROR");
                    } catch (IOException e) {
                        error = "RC_MSG_RESP_TIMEOUT";
                    }
                }
                final JSONObject finalResult = result;
                final String finalError = error;
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError == null) {
                            answer.onAnswer(finalResult);
                        } else {
                            answer.onError(finalError);
                        }
                    }
                });
            }
        });
    }

    static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (link != null && status == IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    final boolean sameToken = token != null && token.equals(currentToken);
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                if (sameToken) {
                                    callback.onError(RongIMClient.ConnectionErrorCode.RC_CONNECTION_EXIST);
                                } else {
                                    callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                                }
                            }
                        }
                    });
                    return;
                }
                setStatus(IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTING);
                ImLink opened = null;
                RongIMClient.ConnectionErrorCode error;
                String userId = null;
                try {
                    opened = ImLink.open(pushHandler);
                    JSONObject request = new JSONObject();
                    request.put("op", "connect");
                    request.put("token", token);
                    request.put("appKey", appKey);
                    JSONObject answer = opened.request(request);
                    if (answer.optBoolean("ok")) {
                        error = null;
                        userId = answer.optString("userId");
                    } else {
                        error = RongIMClient.ConnectionErrorCode.valueOf(answer.optString("error", "RC_CONN_TOKEN_INCORRECT"));
                    }
                } catch (IOException | JSONException e) {
                    error = RongIMClient.ConnectionErrorCode.RC_NET_UNAVAILABLE;
                }
                if (error == null) {
                    link = opened;
                    currentToken = token;
                    setStatus(IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTED);
                } else {
                    if (opened != null) {
                        opened.close();
                    }
                    setStatus(error == RongIMClient.ConnectionErrorCode.RC_NET_UNAVAILABLE
                            ? IRongCoreListener.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE
                            : IRongCoreListener.ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
                }
                final RongIMClient.ConnectionErrorCode finalError = error;
                final String finalUserId = userId;
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (finalError == null) {
                            // The database is always reported as opened although no database
                            // exists here, while RongCloud's client opens a local message store
                            // for the user.
                            callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                            callback.onSuccess(finalUserId);
                        } else {
                            callback.onError(finalError);
                        }
                    }
                });
            }
        });
    }

    static void disconnect() {
        ImLink current = link;
        link = null;
        currentToken = null;
        if (current != null) {
            current.close();
            setStatus(IRongCoreListener.ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
        }
    }

    private static void setStatus(IRongCoreListener.ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        for (IRongCoreListener.ConnectionStatusListener listener : statusListeners) {
            listener.onChanged(newStatus);
        }
    }

    private static synchronized void postToMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    private static final ImLink.PushHandler pushHandler = new ImLink.PushHandler() {
        @Override
        public void onPush(ImLink from, JSONObject push) {
            String kind = push.optString("push");
            if ("message".equals(kind)) {
                Message message = MessageCodec.decodeMessage(push.optJSONObject("message"));
                ReceivedProfile profile = new ReceivedProfile(push.optInt("left"));
                for (OnReceiveMessageWrapperListener listener : receiveListeners) {
                    listener.onReceivedMessage(message, profile);
                }
            } else if ("recall".equals(kind)) {
                IRongCoreListener.OnRecallMessageListener listener = recallListener;
                if (listener != null) {
                    Message message = MessageCodec.decodeMessage(push.optJSONObject("message"));
                    RecallNotificationMessage notification = new RecallNotificationMessage(
                            push.optString("operatorId"), push.optLong("recallTime"), message.getObjectName());
                    listener.onMessageRecalled(message, notification);
                }
            } else if ("kick".equals(kind)) {
                if (link == from) {
                    link = null;
                    currentToken = null;
                    from.close();
                    setStatus(IRongCoreListener.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                }
            }
        }

        @Override
        public void onClosed(ImLink from, boolean byUser) {
            // A dropped link only leaves the status at NETWORK_UNAVAILABLE and nothing reconnects
            // until connect is called again, while RongCloud's client tries to reconnect by itself
            // after a network loss.
            if (!byUser && link == from) {
                link = null;
                currentToken = null;
                setStatus(IRongCoreListener.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            }
        }
    };
}
