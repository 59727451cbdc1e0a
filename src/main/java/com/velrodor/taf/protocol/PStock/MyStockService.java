/*
 * Creates the three watch-list calls and defines their typed results. A MyStockService keeps the
 * application context and the app key. For each call it passes them, with a caller-built request
 * struct, into a new TafRequest subclass: getGroupLimit with GGLReq, getMyStock with GPSReq,
 * updateMyStock with UPSReq. Each subclass puts its struct into the packet under "req" in
 * buildRequest. In parseResponse it reads an int status and the matching response struct under
 * "rsp", and returns both in a result object with final fields.
 */
package com.velrodor.taf.protocol.PStock;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 自选股/组
 */
public final class MyStockService {

    private final Context context;
    private final String appKey;

    /**
     * 构建自选股/组服务类
     *
     * @param context 应用上下文
     * @param appKey  app的key
     */
    public MyStockService(Context context, String appKey) {
        // Keeps the application context instead of the one passed in, so the service does not hold
        // a short-lived component such as an Activity; a null context throws here.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * 创建查询分组限数目限制的请求
     */
    public GetGroupLimitRequest newGetGroupLimitRequest(GGLReq req) {
        // Each call creates a fresh request object. The struct is kept by reference, not copied,
        // so changes made to it before buildRequest runs are what gets sent.
        return new GetGroupLimitRequest(context, appKey, req);
    }

    /**
     * 创建获取自选股的请求
     */
    public GetMyStockRequest newGetMyStockRequest(GPSReq req) {
        return new GetMyStockRequest(context, appKey, req);
    }

    /**
     * 创建更新用户自选股的请求
     */
    public UpdateMyStockRequest newUpdateMyStockRequest(UPSReq req) {
        return new UpdateMyStockRequest(context, appKey, req);
    }

    public static final class GetGroupLimitResult {
        public final int statusCode;
        public final GGLRsp response;

        public GetGroupLimitResult(int statusCode, GGLRsp response) {
            this.statusCode = statusCode;
            this.response = response;
        }
    }

    public static final class GetGroupLimitRequest extends TafRequest<GetGroupLimitResult> {
        private final GGLReq request;

        public GetGroupLimitRequest(Context context, String appKey, GGLReq request) {
            // The third constructor argument names the call: getGroupLimit here, and getMyStock
            // and updateMyStock in the sibling classes.
            super(context, appKey, "getGroupLimit");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public GetGroupLimitResult parseResponse(WupPacket packet) {
            // The status int and the GGLRsp come from two separate packet entries. A fresh GGLRsp
            // is passed as the second argument to get, and both values are wrapped unchanged in
            // the result.
            int statuCount = packet.get("", 0);
            GGLRsp response = packet.get("rsp", new GGLRsp());
            return new GetGroupLimitResult(statuCount, response);
        }
    }

    public static final class GetMyStockResult {
        /**
         * This result carries two status values: this one from the packet, and GPSRsp.statusCode
         * inside response.
         */
        public final int statusCode;
        public final GPSRsp response;

        public GetMyStockResult(int statusCode, GPSRsp response) {
            this.statusCode = statusCode;
            this.response = response;
        }
    }

    public static final class GetMyStockRequest extends TafRequest<GetMyStockResult> {
        private final GPSReq request;

        public GetMyStockRequest(Context context, String appKey, GPSReq request) {
            super(context, appKey, "getMyStock");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public GetMyStockResult parseResponse(WupPacket packet) {
            int statuCount = packet.get("", 0);
            GPSRsp response = packet.get("rsp", new GPSRsp());
            return new GetMyStockResult(statuCount, response);
        }
    }

    public static final class UpdateMyStockResult {
        public final int statusCode;
        public final UPSRsp response;

        public UpdateMyStockResult(int statusCode, UPSRsp response) {
            this.statusCode = statusCode;
            this.response = response;
        }
    }

    public static final class UpdateMyStockRequest extends TafRequest<UpdateMyStockResult> {
        private final UPSReq request;

        public UpdateMyStockRequest(Context context, String appKey, UPSReq request) {
            super(context, appKey, "updateMyStock");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public UpdateMyStockResult parseResponse(WupPacket packet) {
            int statuCount = packet.get("", 0);
            UPSRsp response = packet.get("rsp", new UPSRsp());
            return new UpdateMyStockResult(statuCount, response);
        }
    }
}
