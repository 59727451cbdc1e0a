/*
 * Builds the getDPFX remote call. The factory holds an application context and a servant name and
 * passes both to each DPFXRequest it creates. When the request is sent, buildRequest writes the
 * DPFXReq into the packet under "req". parseResponse then turns the reply packet into a DPFXResult
 * holding a result code and a DPFXRsp body.
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 大盘分析网络请求
 */
public final class DPFXRequestFactory {
    private final Context context;
    private final String servant;

    /**
     * Constructor
     *
     * @param context  上下文
     * @param servant  Servant
     */
    public DPFXRequestFactory(Context context, String servant) {
        // Keeps the application-wide context instead of the caller's, so a long-lived factory does
        // not pin an Activity in memory. A null context throws here.
        this.context = context.getApplicationContext();
        this.servant = servant;
    }

    /**
     * 获取大盘分析数据
     *
     * @param req 请求参数
     * @return 请求
     */
    public DPFXRequest newGetDPFXRequest(DPFXReq req) {
        // Each call builds a fresh request; the factory keeps no per-call state.
        return new DPFXRequest(context, servant, req);
    }

    /**
     * 大盘分析数据响应
     */
    public static final class DPFXResult {
        public final int resultCode;
        public final DPFXRsp response;

        public DPFXResult(int resultCode, DPFXRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }

    }

    /**
     * 获取大盘分析数据请求
     */
    public static final class DPFXRequest extends TafRequest<DPFXResult> {
        private final DPFXReq request;

        /**
         * Constructor
         *
         * @param context  上下文
         * @param servant  Servant
         * @param request  请求
         */
        public DPFXRequest(Context context, String servant, DPFXReq request) {
            // The servant and the method name getDPFX passed here identify the remote endpoint
            // this request targets.
            super(context, servant, "getDPFX");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public DPFXResult parseResponse(WupPacket wupPacket) {
            // The int result code is read under the empty key with 0 as the fallback argument. The
            // body is read under "rsp" with a new empty DPFXRsp as the fallback argument, which
            // also fixes the type each generic get returns.
            return new DPFXResult(wupPacket.get("", 0), wupPacket.get("rsp", new DPFXRsp()));
        }
    }
}
