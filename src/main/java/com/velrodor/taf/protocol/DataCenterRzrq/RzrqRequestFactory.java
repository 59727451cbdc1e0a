/*
 * Builds the two margin-trading remote calls on top of TafRequest. In buildRequest, each request
 * puts its request struct into a WupPacket under the key req. parseResponse turns the reply packet
 * into a result object holding an integer code and the typed response taken from key rsp. The
 * factory itself only supplies the shared application context and key to each request.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 融资融券 TAF 接口请求生成
 */
public final class RzrqRequestFactory {

    private final Context appContext;
    private final String appKey;

    public RzrqRequestFactory(Context context, String appKey) {
        // Keeps the application context instead of the one passed in, so a factory that outlives
        // an Activity does not hold on to that Activity.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * 获取融资融券明细请求
     */
    public DetailListRequest newGetRzrqDetailListRequest(RzrqDetailInfoReq request) {
        return new DetailListRequest(appContext, appKey, request);
    }

    /**
     * 获取融资融券汇总请求
     */
    public SummaryListRequest newGetRzrqSummaryListRequest(RzrqSummaryInfoReq request) {
        return new SummaryListRequest(appContext, appKey, request);
    }

    /**
     * 获取融资融券明细列表请求。
     */
    public static final class DetailListRequest extends TafRequest<DetailResult> {
        private final RzrqDetailInfoReq request;

        public DetailListRequest(Context appContext, String appKey, RzrqDetailInfoReq request) {
            super(appContext, appKey, "getRzrqDetailList");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public DetailResult parseResponse(WupPacket packet) {
            // The code is read from the packet with 0 as its default, and the body from key rsp
            // with a new empty RzrqDetailInfoRsp as its default. A fresh default is made on every
            // call, so two results never share one.
            return new DetailResult(packet.get("", 0), packet.get("rsp", new RzrqDetailInfoRsp()));
        }
    }

    /**
     * 获取融资融券汇总列表请求
     */
    public static final class SummaryListRequest extends TafRequest<SummaryResult> {
        private final RzrqSummaryInfoReq request;

        public SummaryListRequest(Context appContext, String appKey, RzrqSummaryInfoReq request) {
            super(appContext, appKey, "getRzrqSummaryList");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public SummaryResult parseResponse(WupPacket packet) {
            return new SummaryResult(packet.get("", 0), packet.get("rsp", new RzrqSummaryInfoRsp()));
        }
    }

    /**
     * Pairs the packet-level code with the decoded reply. The reply carries its own iRet, which
     * this class does not check.
     */
    public static final class DetailResult {
        public final int code;
        public final RzrqDetailInfoRsp response;

        public DetailResult(int code, RzrqDetailInfoRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class SummaryResult {
        public final int code;
        public final RzrqSummaryInfoRsp response;

        public SummaryResult(int code, RzrqSummaryInfoRsp response) {
            this.code = code;
            this.response = response;
        }
    }
}
