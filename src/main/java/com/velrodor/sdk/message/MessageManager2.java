/*
 * Static entry points of the message SDK, each a one-line forward to a per-context singleton: the
 * remote type fetch goes to RemoteTypeLoader and everything else goes to MessageRequestManager.
 * The read and fetch calls report back through a ResponseCallback. The insert, clear and decrement
 * calls take no callback and return nothing, so their callers get no result. Every method passes
 * the context and the uid through unchanged.
 */
package com.velrodor.sdk.message;

import android.content.Context;

import com.velrodor.sdk.message.entity.UPMessageType;
import com.velrodor.sdk.message.internal.MessageRequestManager;
import com.velrodor.sdk.message.internal.RemoteTypeLoader;

import java.util.List;

/**
 * 消息SDK对外接口：本地消息库的读写在SDK线程进行，结果在主线程回调。
 */
public final class MessageManager2 {
    /**
     * Never instantiated; the class is used only through its static methods.
     */
    private MessageManager2() {
    }

    /**
     * Fetches the user's message types from the message server and stores them; code 1 on
     * success, -1 on failure.
     */
    public static void requestRemoteTypeList(Context context, String uid, String platform, ResponseCallback callback) {
        // This is the only method routed to RemoteTypeLoader; every other method here uses
        // MessageRequestManager's instance.
        RemoteTypeLoader.getInstance(context).requestRemoteTypeList(context, uid, platform, callback);
    }

    public static void requestTypeList(Context context, String uid, ResponseCallback callback) {
        MessageRequestManager.getInstance(context).requestTypeList(context, uid, callback);
    }

    public static void requestMessageList(Context context, String uid, int type, String subType, int pageNum,
                                          int pageSize, ResponseCallback callback) {
        MessageRequestManager.getInstance(context).requestMessageList(context, uid, type, subType, pageNum, pageSize, callback);
    }

    public static void queryTypeName(Context context, String uid, int type, String subType, ResponseCallback callback) {
        MessageRequestManager.getInstance(context).queryTypeName(context, uid, type, subType, callback);
    }

    /**
     * Fire-and-forget like the clear and minus calls below: no callback, so any failure is
     * invisible to the caller.
     */
    public static void insertTypeList(Context context, String uid, List<UPMessageType> types) {
        MessageRequestManager.getInstance(context).insertTypeList(context, uid, types);
    }

    public static void clearAllCount(Context context, String uid) {
        MessageRequestManager.getInstance(context).clearAllCount(context, uid);
    }

    public static void clearTypeCount(Context context, String uid, int type, String subType) {
        MessageRequestManager.getInstance(context).clearTypeCount(context, uid, type, subType);
    }

    public static void minusTypeCount(Context context, String uid, int type, String subType) {
        MessageRequestManager.getInstance(context).minusTypeCount(context, uid, type, subType);
    }

    public static void clearTypeMessage(Context context, String uid, int type, String subType) {
        MessageRequestManager.getInstance(context).clearTypeMessage(context, uid, type, subType);
    }
}
