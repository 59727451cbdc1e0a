/*
 * Builds network requests for the getColumns service call. The factory holds an application
 * context and an app id, and each newGetColumnsRequest call wraps a GetColumnsReq in a
 * GetColumnsRequest. That request puts the struct into the outgoing packet under stReq, and later
 * turns the reply packet into a ColumnsResponse holding a return code and a GetColumnsRsp.
 */
package com.velrodor.taf.protocol.MSG;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 消息协议请求类
 */
public final class ColumnsRequestFactory {
    private final Context appContext;
    private final String appId;

    public ColumnsRequestFactory(Context context, String appId) {
        // Keeps the application context rather than the caller's context, so a factory kept beyond
        // an Activity does not hold that Activity.
        this.appContext = context.getApplicationContext();
        this.appId = appId;
    }

    /*
     * 服务接口函数:getColumns
     */
    public GetColumnsRequest newGetColumnsRequest(final GetColumnsReq req) {
        // A new request is built on each call; req is stored by reference, so changing it
        // afterwards alters what is sent.
        return new GetColumnsRequest(appContext, appId, req);
    }

    public static final class ColumnsResponse {
        /**
         *  返回码
         */
        public final int ret;
        /**
         * 数据
         */
        public final GetColumnsRsp rsp;

        public ColumnsResponse(int ret, GetColumnsRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * 取栏目
     */
    public static final class GetColumnsRequest extends TafRequest<ColumnsResponse> {
        private final GetColumnsReq req;

        /**
         * 请求：getColumns
         *
         * @param context 上下文
         * @param appId 应用ID
         * @param req 请求数据
         */
        public GetColumnsRequest(Context context, String appId, GetColumnsReq req) {
            // The third argument names the remote function, and it must match the server-side
            // operation.
            super(context, appId, "getColumns");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket request) {
            // Puts the request struct under the key stReq; parseResponse reads the reply struct
            // back under stRsp.
            request.put("stReq", req);
        }

        @Override
        public ColumnsResponse parseResponse(WupPacket response) {
            // Passes 0 and a new, empty GetColumnsRsp to get along with each key, in the way each
            // call supplies its value type.
            return new ColumnsResponse(response.get("", 0), response.get("stRsp", new GetColumnsRsp()));
        }
    }
}
