// Stand-in for the RongCloud IM client SDK (not on Maven Central): the message calls, made over the
// link that RongCoreClient holds to the IM stand-in server (io.rong.server.ImServer).
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Each call builds a JSON request and hands it to RongCoreClient.call, so callbacks run on the
 * main thread. Error names coming back are turned into constants with ErrorCode.valueOf.
 */
public class RongIMClient {

    /**
     * Holds only a few of the SDK's error codes, numbered in a plain run from 30001 rather than
     * with the SDK's own values.
     */
    public enum ErrorCode {
        CONNECTED(0, "connected"),
        BIZ_ERROR_CLIENT_NOT_INIT(30001, "biz error client not init"),
        BIZ_ERROR_CONNECTING(30002, "biz error connecting"),
        BIZ_ERROR_DATABASE_ERROR(30003, "biz error database error"),
        PARAMETER_ERROR(30004, "parameter error"),
        RC_CHATROOM_ILLEGAL_ARGUMENT(30005, "rc chatroom illegal argument"),
        RC_CONN_PROTO_VERSION_ERROR(30006, "rc conn proto version error"),
        FORBIDDEN_IN_CHATROOM(30007, "forbidden in chatroom"),
        FORBIDDEN_IN_GROUP(30008, "forbidden in group"),
        IPC_DISCONNECT(30009, "ipc disconnect"),
        KICKED_FROM_CHATROOM(30010, "kicked from chatroom"),
        NOT_IN_CHATROOM(30011, "not in chatroom"),
        NOT_IN_DISCUSSION(30012, "not in discussion"),
        NOT_IN_GROUP(30013, "not in group"),
        RC_CHATROOM_IS_FULL(30014, "rc chatroom is full"),
        RC_CHATROOM_NOT_EXIST(30015, "rc chatroom not exist"),
        RC_CONN_APP_BLOCKED_OR_DELETED(30016, "rc conn app blocked or deleted"),
        RC_CONN_ID_REJECT(30017, "rc conn id reject"),
        RC_CONN_NOT_AUTHRORIZED(30018, "rc conn not authrorized"),
        RC_CONN_PACKAGE_NAME_INVALID(30019, "rc conn package name invalid"),
        RC_CONN_USER_BLOCKED(30020, "rc conn user blocked"),
        RC_CONN_USER_OR_PASSWD_ERROR(30021, "rc conn user or passwd error"),
        RC_DISCONN_USER_BLOCKED(30022, "rc disconn user blocked"),
        RC_DISCONN_KICK(30023, "rc disconn kick"),
        RC_MSG_RESP_TIMEOUT(30024, "rc msg resp timeout"),
        RC_MSG_SEND_FAIL(30025, "rc msg send fail"),
        REJECTED_BY_BLACKLIST(30026, "rejected by blacklist");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode {
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_TOKEN_INCORRECT(31004, "token incorrect"),
        RC_CONN_USER_BLOCKED(31009, "user blocked"),
        RC_CONNECTION_EXIST(34001, "connection exists");

        private final int value;
        private final String message;

        ConnectionErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0, "database opened"),
        DATABASE_OPEN_ERROR(33002, "database open error");

        private final int value;
        private final String message;

        DatabaseOpenStatus(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        MessageCodec.registerAll(types);
    }

    public static void connect(String token, ConnectCallback callback) {
        RongCoreClient.connect(token, callback);
    }

    /**
     * isReceivePush is ignored here and the link is always closed. The SDK uses the flag to decide
     * whether push delivery goes on after disconnecting.
     */
    public void disconnect(boolean isReceivePush) {
        RongCoreClient.disconnect();
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, final ResultCallback<Integer> callback) {
        RongCoreClient.call(RongCoreClient.request("unread", type, targetId), new Answer<Integer>(callback) {
            @Override
            Integer read(JSONObject answer) {
                return answer.optInt("count");
            }
        });
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus status, ResultCallback<Boolean> callback) {
        JSONObject request = RongCoreClient.request("setStatus", null, null);
        try {
            request.put("id", messageId);
            request.put("status", status == null ? 0 : status.getFlag());
        } catch (JSONException ignored) {
        }
        RongCoreClient.call(request, new Answer<Boolean>(callback) {
            @Override
            Boolean read(JSONObject answer) {
                return Boolean.TRUE;
            }
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        RongCoreClient.call(RongCoreClient.request("clearUnread", type, targetId), new Answer<Boolean>(callback) {
            @Override
            Boolean read(JSONObject answer) {
                return Boolean.TRUE;
            }
        });
    }

    /** Messages of one sender in a conversation, sent before beginTime (0: the latest), newest first. */
    public void searchMessagesByUser(Conversation.ConversationType type, String targetId, String userId, int count, long beginTime,
                                     ResultCallback<List<Message>> callback) {
        JSONObject request = RongCoreClient.request("search", type, targetId);
        try {
            request.put("userId", userId);
            request.put("count", count);
            request.put("time", beginTime);
        } catch (JSONException ignored) {
        }
        RongCoreClient.call(request, new Answer<List<Message>>(callback) {
            @Override
            List<Message> read(JSONObject answer) {
                return RongCoreClient.messages(answer);
            }
        });
    }

    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        JSONObject request = RongCoreClient.request("send", message.getConversationType(), message.getTargetId());
        try {
            request.put("content", MessageCodec.encodeContent(message.getContent()));
            request.put("canIncludeExpansion", message.isCanIncludeExpansion());
            if (message.getExpansion() != null) {
                request.put("expansion", new JSONObject(message.getExpansion()));
            }
            request.put("pushContent", pushContent);
            request.put("pushData", pushData);
            request.put("disableNotification", message.getMessageConfig() != null && message.getMessageConfig().isDisableNotification());
        } catch (JSONException | RuntimeException e) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        message.setSentStatus(Message.SentStatus.SENDING);
        if (callback != null) {
            callback.onAttached(message);
        }
        RongCoreClient.call(request, new RongCoreClient.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback != null) {
                    callback.onSuccess(MessageCodec.decodeMessage(answer.optJSONObject("message")));
                }
            }

            @Override
            public void onError(String error) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null) {
                    callback.onError(message, ErrorCode.valueOf(error));
                }
            }
        });
    }

    public void updateMessageExpansion(Map<String, String> expansion, String messageUId, final OperationCallback callback) {
        JSONObject request = RongCoreClient.request("expansion", null, null);
        try {
            request.put("uid", messageUId);
            request.put("expansion", new JSONObject(expansion));
        } catch (JSONException ignored) {
        }
        RongCoreClient.call(request, new RongCoreClient.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(ErrorCode.valueOf(error));
                }
            }
        });
    }

    /** Hands a call's answer to a ResultCallback. */
    private abstract static class Answer<T> implements RongCoreClient.Answer {
        private final ResultCallback<T> callback;

        Answer(ResultCallback<T> callback) {
            this.callback = callback;
        }

        abstract T read(JSONObject answer);

        @Override
        public void onAnswer(JSONObject answer) {
            if (callback != null) {
                callback.onSuccess(read(answer));
            }
        }

        @Override
        public void onError(String error) {
            if (callback != null) {
                callback.onError(ErrorCode.valueOf(error));
            }
        }
    }
}
