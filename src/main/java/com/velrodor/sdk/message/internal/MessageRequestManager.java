/*
 * Queues reads and writes of a user's locally stored messages and message types, and sends each
 * one to the app's own content provider as a named method call with a Bundle of arguments. Each
 * public call builds its Bundle and posts a QueryTask to one background HandlerThread, so tasks
 * run one at a time in the order they were posted: a write queued before a read is applied first.
 * QueryTask copies the first recognised key of the provider's reply into a MessageResult. Only
 * when a callback was given does it post that result to the main thread. The message3 methods
 * translate models to and from this store before queuing the same calls.
 */
package com.velrodor.sdk.message.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.velrodor.core.message.model.MessageEntry;
import com.velrodor.core.message.model.MessageItem;
import com.velrodor.message3.MessageCallback;
import com.velrodor.sdk.message.MessageResult;
import com.velrodor.sdk.message.ResponseCallback;
import com.velrodor.sdk.message.entity.UPMessage;
import com.velrodor.sdk.message.entity.UPMessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息SDK请求管理类。
 *
 */
public class MessageRequestManager {
    private static final String LOG_TAG = "c";

    /**
     * One instance per process, built by getInstance with double-checked locking. The context
     * passed to any later getInstance call has no effect.
     */
    private static MessageRequestManager INSTANCE;

    /**
     * Delivers callback results on the main thread.
     */
    private final Handler mainHandler;
    /**
     * Runs every QueryTask, in post order, on the single messageSDKTask thread.
     */
    private final Handler taskHandler;

    public static MessageRequestManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MessageRequestManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MessageRequestManager(context);
                }
            }
        }
        return INSTANCE;
    }

    private MessageRequestManager(Context context) {
        // The thread must be started before getLooper() is called. getLooper() blocks until the
        // thread has created its Looper.
        final HandlerThread handlerThread = new HandlerThread("messageSDKTask");
        handlerThread.start();
        mainHandler = new Handler(Looper.getMainLooper());
        taskHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * The callback reads MessageResult.types, which QueryTask fills when the reply carries
     * messageTypeList. A failed call delivers an empty MessageResult.
     */
    public void requestTypeList(Context context, String uid, ResponseCallback callback) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        taskHandler.post(new QueryTask(context, "queryTypeList", callback, params));
    }

    /**
     * All arguments are passed through unchanged. loadMessagesByType uses this call with pageNum
     * and pageSize both 0.
     */
    public void requestMessageList(Context context, String uid, int type,
                                   String subType, int pageNum, int pageSize, ResponseCallback callback) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putInt("type", type);
        params.putString("subType", subType);
        params.putInt("pageNum", pageNum);
        params.putInt("pageSize", pageSize);
        taskHandler.post(new QueryTask(context, "queryMessageList", callback, params));
    }

    public void insertMessage(Context context, String uid, ArrayList<UPMessage> msgList) {
        // A null or empty list returns before anything is queued, so no provider call is made.
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putParcelableArrayList("messageList", msgList);
        // Write operations pass a null callback, so no result is posted back.
        taskHandler.post(new QueryTask(context, "insertMessage", null, params));
    }

    public void insertType(Context context, String uid, UPMessageType type) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putParcelable("typeData", type);
        taskHandler.post(new QueryTask(context, "insertType", null, params));
    }

    public void deleteType(Context context, String uid, int type, String subType) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putInt("type", type);
        params.putString("subType", subType);
        taskHandler.post(new QueryTask(context, "deleteType", null, params));
    }

    public void insertTypeInfo(Context context, String uid, UPMessageType type) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putParcelable("typeData", type);
        taskHandler.post(new QueryTask(context, "insertTypeInfo", null, params));
    }

    public void clearAllCount(Context context, String uid) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        taskHandler.post(new QueryTask(context, "clearAllCount", null, params));
    }

    public void clearTypeCount(Context context, String uid, int type, String subType) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putInt("type", type);
        params.putString("subType", subType);
        taskHandler.post(new QueryTask(context, "clearTypeCount", null, params));
    }

    public void minusTypeCount(Context context, String uid, int type, String subType) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putInt("type", type);
        params.putString("subType", subType);
        taskHandler.post(new QueryTask(context, "minusTypeCount", null, params));
    }

    public void insertTypeList(Context context, String uid, List<UPMessageType> types) {
        // putParcelableArrayList takes only an ArrayList, so any List is copied into one. A null
        // types list throws NullPointerException here, on the caller's thread, before anything is
        // queued.
        ArrayList<UPMessageType> list = new ArrayList<>();
        list.addAll(types);
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putParcelableArrayList("typeList", list);
        taskHandler.post(new QueryTask(context, "insertTypeList", null, params));
    }

    /**
     * The name comes back in MessageResult.message, read from the typeName key.
     */
    public void queryTypeName(Context context, String uid, int type, String subType, ResponseCallback callback) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putInt("type", type);
        params.putString("subType", subType);
        taskHandler.post(new QueryTask(context, "queryTypeName", callback, params));
    }

    /**
     * The count comes back in MessageResult.code, read from the totalCount key, rather than in a
     * field of its own.
     */
    public void queryTotalCount(Context context, String uid, ResponseCallback callback) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        taskHandler.post(new QueryTask(context, "queryTotalCount", callback, params));
    }

    public void clearTypeMessage(Context context, String uid, int type, String subType) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putInt("type", type);
        params.putString("subType", subType);
        taskHandler.post(new QueryTask(context, "clearTypeMessage", null, params));
    }

    // The calls below are the message3 MessageApi's names for the same store: its MessageItem is a
    // UPMessage (description = url, fromId = icon, timestamp = time), its MessageEntry a
    // UPMessageType keyed by type and targetId (= subType).

    public void deleteMessages(Context context, String uid) {
        // Only the uid is sent, so no type or subType narrows this call.
        Bundle params = new Bundle();
        params.putString("uid", uid);
        taskHandler.post(new QueryTask(context, "deleteMessages", null, params));
    }

    /**
     * Makes sure the type has its row.
     */
    public void saveMessage(Context context, String uid, int type, String subType) {
        // Only type and subType are set. Every other field keeps UPMessageType's defaults and is
        // sent that way through insertTypeInfo.
        UPMessageType messageType = new UPMessageType();
        messageType.type = type;
        messageType.subType = subType;
        insertTypeInfo(context, uid, messageType);
    }

    /**
     * The type's messages have been seen.
     */
    public void updateMessage(Context context, String uid, int type, String subType) {
        // Queues exactly the same call as clearTypeCount, with the same arguments.
        clearTypeCount(context, uid, type, subType);
    }

    /**
     * One more unread message of the type.
     */
    public void markMessage(Context context, String uid, int type, String subType) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putInt("type", type);
        params.putString("subType", subType);
        // Posts plusTypeCount, the counterpart of minusTypeCount, which has no other public entry
        // point here.
        taskHandler.post(new QueryTask(context, "plusTypeCount", null, params));
    }

    public void saveMessages(Context context, String uid, List<MessageItem> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Each MessageItem is converted with toMessage in list order, and the whole batch is
        // queued as one insertMessage task.
        ArrayList<UPMessage> list = new ArrayList<>(messages.size());
        for (MessageItem item : messages) {
            list.add(toMessage(item));
        }
        insertMessage(context, uid, list);
    }

    /**
     * Adds the row only when the type has none; an existing row is left as it is.
     */
    public void addMessageType(Context context, String uid, MessageEntry entry) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        // toType maps targetId to subType and flag to status before the entry is sent under
        // typeData.
        params.putParcelable("typeData", toType(entry));
        taskHandler.post(new QueryTask(context, "addType", null, params));
    }

    public void updateMessageType(Context context, String uid, MessageEntry entry) {
        insertTypeInfo(context, uid, toType(entry));
    }

    public void replaceMessageTypes(Context context, String uid, List<MessageEntry> entries) {
        // A null entries list throws NullPointerException in the loop. An empty list still queues
        // insertTypeList with an empty list.
        List<UPMessageType> types = new ArrayList<>();
        for (MessageEntry entry : entries) {
            types.add(toType(entry));
        }
        insertTypeList(context, uid, types);
    }

    public void deleteMessageType(Context context, String uid, int type, String subType) {
        deleteType(context, uid, type, subType);
    }

    public void loadMessages(Context context, String uid, MessageCallback callback) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        // The wrapper is never null, so the provider call always runs. A null message3 callback
        // only causes the converted result to be dropped on the main thread.
        taskHandler.post(new QueryTask(context, "queryAllMessages", new Message3Callback(callback), params));
    }

    public void loadMessagesByType(Context context, String uid, int type, String subType, MessageCallback callback) {
        // Both page values are 0 and are passed unchanged to queryMessageList.
        requestMessageList(context, uid, type, subType, 0, 0, new Message3Callback(callback));
    }

    public void loadMessagePage(Context context, String uid, int type, String subType, int page, int pageSize,
                                MessageCallback callback) {
        requestMessageList(context, uid, type, subType, page, pageSize, new Message3Callback(callback));
    }

    /**
     * Messages whose title or content holds the key.
     */
    public void loadMessagesByKey(Context context, String uid, String key, MessageCallback callback) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putString("key", key);
        taskHandler.post(new QueryTask(context, "queryMessagesByKey", new Message3Callback(callback), params));
    }

    public void loadMessageTypes(Context context, String uid, MessageCallback callback) {
        requestTypeList(context, uid, new Message3Callback(callback));
    }

    /**
     * toMessage and toItem copy the same eight fields in opposite directions, so a round trip
     * keeps every copied value.
     */
    private static UPMessage toMessage(MessageItem item) {
        UPMessage message = new UPMessage();
        message.type = item.type;
        message.subType = item.subType;
        message.title = item.title;
        message.content = item.content;
        message.url = item.description;
        message.iconUrl = item.fromId;
        message.time = item.timestamp;
        message.status = item.status;
        return message;
    }

    private static MessageItem toItem(UPMessage message) {
        MessageItem item = new MessageItem();
        item.type = message.type;
        item.subType = message.subType;
        item.title = message.title;
        item.content = message.content;
        item.description = message.url;
        item.fromId = message.iconUrl;
        item.timestamp = message.time;
        item.status = message.status;
        return item;
    }

    /**
     * Inverse of toEntry. Together they keep status paired with flag and subType paired with
     * targetId.
     */
    private static UPMessageType toType(MessageEntry entry) {
        UPMessageType type = new UPMessageType();
        type.type = entry.type;
        type.subType = entry.targetId;
        type.status = entry.flag;
        type.iconUrl = entry.fromId;
        type.title = entry.title;
        type.desc = entry.content;
        type.url = entry.description;
        type.time = entry.timestamp;
        return type;
    }

    private static MessageEntry toEntry(UPMessageType type) {
        MessageEntry entry = new MessageEntry();
        entry.type = type.type;
        entry.targetId = type.subType;
        entry.flag = type.status;
        entry.fromId = type.iconUrl;
        entry.title = type.title;
        entry.content = type.desc;
        entry.description = type.url;
        entry.timestamp = type.time;
        return entry;
    }

    /**
     * Hands a result to a message3 callback in its own models.
     */
    private static class Message3Callback implements ResponseCallback {
        private final MessageCallback callback;

        Message3Callback(MessageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(MessageResult result) {
            if (callback == null) {
                return;
            }
            // Built on the main thread, where CallbackTask delivers it. code and message are
            // copied as they are, so a totalCount or typeName reply reaches message3 as resultCode
            // or errorMessage.
            com.velrodor.message3.MessageResult converted = new com.velrodor.message3.MessageResult();
            converted.resultCode = result.code;
            converted.errorMessage = result.message;
            // A list that is null in the source stays null in the converted result, so message3
            // callers can tell an absent list from an empty one.
            if (result.messages != null) {
                converted.messages = new ArrayList<>();
                for (UPMessage message : result.messages) {
                    converted.messages.add(toItem(message));
                }
            }
            if (result.types != null) {
                converted.types = new ArrayList<>();
                for (UPMessageType type : result.types) {
                    converted.types.add(toEntry(type));
                }
            }
            callback.onResult(converted);
        }
    }

    /**
     * Any exception is swallowed and yields null. This includes the SecurityException or
     * RuntimeException that getMessageUri throws for a misconfigured provider. QueryTask treats
     * null like a reply with no known key.
     */
    private Bundle callProvider(Context context, String method, Bundle params) {
        Bundle bundle = null;
        try {
            bundle = context.getContentResolver().call(MessageUriProvider.getMessageUri(context), method, null, params);
        } catch (Exception e) {
        }
        return bundle;
    }

    /**
     * Carries one finished result from the task thread to the main thread.
     */
    private static class CallbackTask implements Runnable {
        private ResponseCallback callback;
        private MessageResult result;

        CallbackTask(ResponseCallback callback, MessageResult result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            // Never null here, because QueryTask posts only when it holds a callback.
            callback.onResponse(result);
        }
    }

    /**
     * Non-static so it can reach the manager's mainHandler and callProvider.
     */
    private class QueryTask implements Runnable {
        private Context appContext;
        private String methodName;
        private ResponseCallback callback;
        private Bundle params;

        QueryTask(Context context, String methodName, ResponseCallback callback, Bundle params) {
            // The application context is kept instead of the caller's, so a short-lived context
            // such as an Activity is not held while the task waits. A null context throws here, on
            // the caller's thread.
            this.appContext = context.getApplicationContext();
            this.methodName = methodName;
            // Held strongly until the call finishes, so the response is delivered even when the
            // caller keeps no other reference to the callback.
            this.callback = callback;
            this.params = params;
        }

        @Override
        public void run() {
            Bundle bundle = callProvider(appContext, methodName, params);
            // Logged after the call returns, whether or not it succeeded.
            Log.d(LOG_TAG, "UPMessageSDKTask : " + methodName);
            // Starts with MessageResult's defaults. A null bundle, or a reply with none of the
            // four keys, reaches the callback unchanged.
            MessageResult result = new MessageResult();
            if (bundle != null) {
                // Only the first matching key is read, in this order. A reply holding both
                // messageTypeList and messageList fills types and leaves messages unset.
                if (bundle.containsKey("messageTypeList")) {
                    result.types = bundle.getParcelableArrayList("messageTypeList");
                } else if (bundle.containsKey("messageList")) {
                    result.messages = bundle.getParcelableArrayList("messageList");
                } else if (bundle.containsKey("typeName")) {
                    result.message = bundle.getString("typeName");
                } else if (bundle.containsKey("totalCount")) {
                    result.code = bundle.getInt("totalCount");
                }
            }
            if (callback != null) {
                mainHandler.post(new CallbackTask(callback, result));
            }
        }
    }
}
