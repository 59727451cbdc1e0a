/*
 * Fetches a user's message columns from the remote MsgCenter service, stores them as message types
 * in the local store, and reports success or failure on the main thread. requestRemoteTypeList
 * builds the request from XUA, device id, user and platform, then enqueues it. When the reply
 * arrives, parseRemoteTypes validates it and converts each column into a UPMessageType. All of
 * them go to MessageManager2.insertTypeList in one batch. A RemoteResponseTask then delivers a
 * result whose code is 1 or -1.
 */
package com.velrodor.sdk.message.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.sdk.message.MessageManager2;
import com.velrodor.sdk.message.MessageResult;
import com.velrodor.sdk.message.ResponseCallback;
import com.velrodor.sdk.message.entity.UPMessageType;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;
import com.velrodor.taf.protocol.MSG.BasicInfo;
import com.velrodor.taf.protocol.MSG.ColumnInfo;
import com.velrodor.taf.protocol.MSG.ColumnsRequestFactory;
import com.velrodor.taf.protocol.MSG.GetColumnsReq;
import com.velrodor.taf.util.SystemInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息SDK远程消息类型加载类。
 *
 */
public class RemoteTypeLoader {
    /**
     * Single shared instance. The context given to getInstance is not kept.
     */
    private static RemoteTypeLoader INSTANCE;

    /**
     * Makes the callback run on the main thread, whichever thread the network reply arrives on.
     */
    private final Handler mainHandler;

    public static RemoteTypeLoader getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (RemoteTypeLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RemoteTypeLoader(context);
                }
            }
        }
        return INSTANCE;
    }

    private RemoteTypeLoader(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void requestRemoteTypeList(final Context context, final String uid, String platform, final ResponseCallback callback) {
        ColumnsRequestFactory requestFactory = new ColumnsRequestFactory(context, "MsgCenter");
        BasicInfo basicInfo = new BasicInfo();
        basicInfo.xua = TAFManager.getXUA(context);
        basicInfo.deviceId = SystemInfoUtils.getDeviceId(context);
        basicInfo.user = uid;
        basicInfo.platform = platform;
        GetColumnsReq req = new GetColumnsReq();
        req.basicInfo = basicInfo;
        requestFactory.newGetColumnsRequest(req).enqueue(new com.velrodor.taf.network.ResponseCallback<ColumnsRequestFactory.ColumnsResponse>() {
            @Override
            public void onResponse(TafRequest<ColumnsRequestFactory.ColumnsResponse> request, TafResult<ColumnsRequestFactory.ColumnsResponse> result) {
                boolean success;
                // Any exception while parsing or storing is printed and counted as a failure, so
                // the callback is still called.
                try {
                    success = parseRemoteTypes(context, uid, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
                MessageResult msgResult = new MessageResult();
                // Only code is set: 1 on success, -1 otherwise. types and messages stay unset,
                // because the columns are written to the store rather than returned.
                msgResult.code = success ? 1 : -1;
                mainHandler.post(new RemoteResponseTask(callback, msgResult));
            }
        });
    }

    private boolean parseRemoteTypes(Context context, String uid, TafResult result) {
        // A missing result or payload counts as a failure.
        if (result == null || result.data == null) {
            return false;
        }
        ColumnsRequestFactory.ColumnsResponse response = (ColumnsRequestFactory.ColumnsResponse) result.data;
        // A non-zero ret or a missing body also fails, before anything is written.
        if (response.ret != 0 || response.rsp == null) {
            return false;
        }
        ColumnInfo[] columns = response.rsp.columns;
        // No columns counts as success but writes nothing, so existing local types are left
        // untouched.
        if (columns == null || columns.length == 0) {
            return true;
        }
        List<UPMessageType> types = new ArrayList<>();
        for (ColumnInfo column : columns) {
            // Fields are copied one to one (name to title, summary to desc, avatar to iconUrl).
            // status and time keep UPMessageType's defaults.
            UPMessageType type = new UPMessageType();
            type.type = column.type;
            type.subType = column.subType;
            type.title = column.name;
            type.desc = column.summary;
            type.iconUrl = column.avatar;
            type.url = column.url;
            type.groupId = column.groupId;
            types.add(type);
        }
        MessageManager2.insertTypeList(context, uid, types);
        return true;
    }

    private class RemoteResponseTask implements Runnable {
        private ResponseCallback callback;
        private MessageResult result;

        RemoteResponseTask(ResponseCallback callback, MessageResult result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            // A null callback is allowed. The request still runs and its types are still stored.
            if (callback != null) {
                callback.onResponse(result);
            }
        }
    }
}
