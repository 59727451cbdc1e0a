package com.velrodor.sdk.message.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.velrodor.sdk.message.MessageResult;
import com.velrodor.sdk.message.ResponseCallback;
import com.velrodor.sdk.message.entity.UPMessage;
import com.velrodor.sdk.message.entity.UPMessageType;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息SDK请求管理类。
 *
 */
public class MessageRequestManager {
    private static final String LOG_TAG = "c";

    private static MessageRequestManager INSTANCE;

    /**
     * Callbacks are always posted through this handler, so listeners run on the main thread.
     */
    private final Handler mainHandler;
    /**
     * Every request runs on the single "messageSDKTask" thread. Provider calls therefore execute
     * one at a time, in posting order. A write posted before a query is applied before that query
     * runs.
     */
    private final Handler taskHandler;

    /**
     * Only the first caller's context reaches the constructor. Each request passes its own context
     * for the provider call.
     */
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
        // The thread is started once and never quit here, so it lives as long as the singleton.
        final HandlerThread handlerThread = new HandlerThread("messageSDKTask");
        handlerThread.start();
        mainHandler = new Handler(Looper.getMainLooper());
        taskHandler = new Handler(handlerThread.getLooper());
    }

    public void requestTypeList(Context context, String uid, ResponseCallback callback) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        taskHandler.post(new QueryTask(context, "queryTypeList", callback, params));
    }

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

    /**
     * A null or empty list returns before any task is posted, so nothing reaches the provider.
     */
    public void insertMessage(Context context, String uid, ArrayList<UPMessage> msgList) {
        if (msgList == null || msgList.isEmpty()) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putParcelableArrayList("messageList", msgList);
        // Write operations pass a null callback. The reference then resolves to null and no result
        // is posted back.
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
        // putParcelableArrayList needs an ArrayList, so the input is copied. A null list throws
        // NullPointerException on the caller's thread.
        ArrayList<UPMessageType> list = new ArrayList<>();
        list.addAll(types);
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putParcelableArrayList("typeList", list);
        taskHandler.post(new QueryTask(context, "insertTypeList", null, params));
    }

    public void queryTypeName(Context context, String uid, int type, String subType, ResponseCallback callback) {
        Bundle params = new Bundle();
        params.putString("uid", uid);
        params.putInt("type", type);
        params.putString("subType", subType);
        taskHandler.post(new QueryTask(context, "queryTypeName", callback, params));
    }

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

    /**
     * Any failure of the provider call, including an unresolvable URI, is swallowed and yields
     * null. The task treats null as an empty result.
     */
    private Bundle callProvider(Context context, String method, Bundle params) {
        Bundle bundle = null;
        try {
            bundle = context.getContentResolver().call(MessageUriProvider.getMessageUri(context), method, null, params);
        } catch (Exception e) {
        }
        return bundle;
    }

    private static class CallbackTask implements Runnable {
        private ResponseCallback callback;
        private MessageResult result;

        CallbackTask(ResponseCallback callback, MessageResult result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            // Never null here, because QueryTask posts only after the reference resolved to a
            // callback.
            callback.onResponse(result);
        }
    }

    /**
     * Runs one provider method on the task thread and hands the parsed result to the main thread.
     */
    private class QueryTask implements Runnable {
        private Context appContext;
        private String methodName;
        private SoftReference<ResponseCallback> callbackRef;
        private Bundle params;

        QueryTask(Context context, String methodName, ResponseCallback callback, Bundle params) {
            // Keeps only the application context, so a queued task does not hold an Activity.
            this.appContext = context.getApplicationContext();
            this.methodName = methodName;
            // Held softly. If the callback was cleared under memory pressure before the call
            // finishes, no response is delivered.
            this.callbackRef = new SoftReference<>(callback);
            this.params = params;
        }

        @Override
        public void run() {
            Bundle bundle = callProvider(appContext, methodName, params);
            Log.d(LOG_TAG, "UPMessageSDKTask : " + methodName);
            MessageResult result = new MessageResult();
            // A null bundle still produces a callback, with every MessageResult field left at its
            // default.
            if (bundle != null) {
                // Only the first key found in this order is read. A bundle carrying several keys
                // fills only one field.
                if (bundle.containsKey("messageTypeList")) {
                    result.types = bundle.getParcelableArrayList("messageTypeList");
                } else if (bundle.containsKey("messageList")) {
                    result.messages = bundle.getParcelableArrayList("messageList");
                } else if (bundle.containsKey("typeName")) {
                    result.message = bundle.getString("typeName");
                } else if (bundle.containsKey("totalCount")) {
                    // The total count is returned in code, not in a dedicated field.
                    result.code = bundle.getInt("totalCount");
                }
            }
            ResponseCallback callback = callbackRef.get();
            if (callback != null) {
                mainHandler.post(new CallbackTask(callback, result));
            }
        }
    }
}
