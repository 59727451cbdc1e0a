/*
 * Builds typed remote calls for four fund list queries in the same pattern as
 * DataCenterRequestFactory. An application context and an app key are captured once, and each
 * new... method wraps the given request object in a TafRequest subclass tied to one function name.
 * Each subclass puts its request under "req" and turns the reply into a result holder with final
 * fields: an int result code and the response read under "rsp".
 */
package com.velrodor.taf.protocol.DataCenter;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 数据中心的请求-FundRequestFactory
 *
 */
public final class FundRequestFactory {
    /**
     * The application context is kept instead of the caller's, so holding the factory does not
     * keep a short-lived context alive.
     */
    private final Context appContext;
    private final String appKey;

    /**
     * A null context throws NullPointerException here, because getApplicationContext is called on
     * it at once.
     */
    public FundRequestFactory(Context context, String appKey) {
        appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * A new request object is created on every call; req is not checked, so a null req reaches
     * packet.put unchanged.
     */
    public GgylListRequest newGetGgylListRequest(GetGgylListReq req) {
        return new GgylListRequest(appContext, appKey, req);
    }

    public JjxqListRequest newGetJjxqListRequest(GetJjxqListReq req) {
        return new JjxqListRequest(appContext, appKey, req);
    }

    public JjzlListRequest newGetJjzlListRequest(GetJjzlListReq req) {
        return new JjzlListRequest(appContext, appKey, req);
    }

    public XsjjGenListRequest newGetXsjjGenListRequest(GetXsjjGenListReq req) {
        return new XsjjGenListRequest(appContext, appKey, req);
    }

    /**
     * Holds the result code and response together in final fields; the response object stays
     * mutable.
     */
    public static final class XsjjGenListResult {
        public final int resultCode;
        public final GetXsjjGenListRsp response;

        public XsjjGenListResult(int resultCode, GetXsjjGenListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getXsjjGenList through the super call; the other three request classes differ from
     * this one only in that name and in their types.
     */
    public static final class XsjjGenListRequest extends TafRequest<XsjjGenListResult> {
        private final GetXsjjGenListReq request;

        public XsjjGenListRequest(Context context, String appKey, GetXsjjGenListReq request) {
            super(context, appKey, "getXsjjGenList");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public XsjjGenListResult parseResponse(WupPacket packet) {
            // Reads the result code as an int, passing 0 as the default argument.
            int resultCode = packet.get("", 0);
            // A freshly built GetXsjjGenListRsp is passed to get as the default argument for the
            // "rsp" key.
            GetXsjjGenListRsp response = packet.get("rsp", new GetXsjjGenListRsp());
            return new XsjjGenListResult(resultCode, response);
        }
    }

    //获取基金资料列表
    public static final class JjzlListResult {
        public final int resultCode;
        public final GetJjzlListRsp response;

        public JjzlListResult(int resultCode, GetJjzlListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getJjzlList, with the same "req" and "rsp" keys as the other classes.
     */
    public static final class JjzlListRequest extends TafRequest<JjzlListResult> {
        private final GetJjzlListReq request;

        public JjzlListRequest(Context context, String appKey, GetJjzlListReq request) {
            super(context, appKey, "getJjzlList");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public JjzlListResult parseResponse(WupPacket packet) {
            int resultCode = packet.get("", 0);
            GetJjzlListRsp response = packet.get("rsp", new GetJjzlListRsp());
            return new JjzlListResult(resultCode, response);
        }
    }

    //获取基金详情列表
    public static final class JjxqListResult {
        public final int resultCode;
        public final GetJjxqListRsp response;

        public JjxqListResult(int resultCode, GetJjxqListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getJjxqList; its name differs from getJjzlList by one letter, so take care when
     * copying either class.
     */
    public static final class JjxqListRequest extends TafRequest<JjxqListResult> {
        private final GetJjxqListReq request;

        public JjxqListRequest(Context context, String appKey, GetJjxqListReq request) {
            super(context, appKey, "getJjxqList");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public JjxqListResult parseResponse(WupPacket packet) {
            int resultCode = packet.get("", 0);
            GetJjxqListRsp response = packet.get("rsp", new GetJjxqListRsp());
            return new JjxqListResult(resultCode, response);
        }
    }

    public static final class GgylListResult {
        public final int resultCode;
        public final GetGgylListRsp response;

        public GgylListResult(int resultCode, GetGgylListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Bound to getGgylList; this is the last request class, built by newGetGgylListRequest.
     */
    public static final class GgylListRequest extends TafRequest<GgylListResult> {
        private final GetGgylListReq request;

        public GgylListRequest(Context context, String appKey, GetGgylListReq request) {
            super(context, appKey, "getGgylList");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public GgylListResult parseResponse(WupPacket packet) {
            int resultCode = packet.get("", 0);
            // A new GetGgylListRsp is created on each parse and passed as the default for "rsp".
            GetGgylListRsp response = packet.get("rsp", new GetGgylListRsp());
            return new GgylListResult(resultCode, response);
        }
    }
}
