/*
 * Builds request objects for five remote token calls: "queryToken", "queryMultiToken",
 * "queryBatchToken", "reportToken" and "reportInvalidToken". The factory keeps one application
 * context and app key and passes both, with the caller's payload, to each request it creates.
 * Every request class has the same shape: buildRequest puts the payload under "stReq", and
 * parseResponse reads an int from the empty key and the typed reply from "stRsp", returning them
 * as an immutable response pair. Requests and response types map one to one, so adding an
 * operation means adding a matching request class, response class and factory method.
 */
package com.velrodor.taf.protocol.Push;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * 查询及上报Token的接口工厂.
 * 
 */
public final class TokenRequestFactory {
    /**
     * Application Context.
     */
    private final Context appContext;
    /**
     * APP KEY.
     */
    private final String appKey;

    /**
     * 构造器.
     * 
     * @param context 上下文.
     * @param appKey APP Key.
     */
    public TokenRequestFactory(Context context, String appKey) {
        // Only the application context is kept, so a short-lived context such as an Activity
        // passed in is not retained by the factory.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * 创建查询普通Token的接口.
     * 
     * @param request 请求数据.
     * @return {@link QueryTokenRequest} 查询普通Token的接口.
     */
    public QueryTokenRequest newQueryTokenRequest(QueryTokenReq request) {
        return new QueryTokenRequest(appContext, appKey, request);
    }

    /**
     * 创建查询复合Token的接口.
     * 
     * @param request 请求数据.
     * @return {@link QueryMultiTokenRequest} 查询复合Token的接口.
     */
    public QueryMultiTokenRequest newQueryMultiTokenRequest(QueryMultiTokenReq request) {
        return new QueryMultiTokenRequest(appContext, appKey, request);
    }

    /**
     * 创建查询批量Token的接口.
     * 
     * @param request 请求数据.
     * @return {@link QueryBatchTokenRequest} 查询批量Token的接口.
     */
    public QueryBatchTokenRequest newQueryBatchTokenRequest(QueryBatchTokenReq request) {
        return new QueryBatchTokenRequest(appContext, appKey, request);
    }

    /**
     * 创建上报token的接口.
     * 
     * @param request 请求数据.
     * @return {@link ReportTokenRequest} 上报token的接口.
     */
    public ReportTokenRequest newReportTokenRequest(ReportTokenReq request) {
        return new ReportTokenRequest(appContext, appKey, request);
    }

    /**
     * 创建上报无效的token的接口.
     * 
     * @param request 请求数据.
     * @return {@link ReportInvalidTokenRequest} 上报无效的token的接口.
     */
    public ReportInvalidTokenRequest newReportInvalidTokenRequest(InvalidTokenReq request) {
        return new ReportInvalidTokenRequest(appContext, appKey, request);
    }

    /**
     * Request for "queryToken"; each request here carries its payload unchanged from construction
     * to buildRequest.
     */
    public static final class QueryTokenRequest extends TafRequest<QueryTokenResponse> {
        private final QueryTokenReq request;

        public QueryTokenRequest(Context context, String appKey, QueryTokenReq request) {
            super(context, appKey, "queryToken");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket req) {
            req.put("stReq", request);
        }

        @Override
        public QueryTokenResponse parseResponse(WupPacket rsp) {
            // The return code comes from the empty key and the body from "stRsp"; the second
            // argument of each get supplies the expected value type, 0 and a new QueryTokenRsp.
            return new QueryTokenResponse(rsp.get("", 0), rsp.get("stRsp", new QueryTokenRsp()));
        }
    }

    /**
     * Pairs the return code with the decoded body; both fields are final and set only in the
     * constructor.
     */
    public static final class QueryTokenResponse {
        public final int ret;
        public final QueryTokenRsp rsp;

        public QueryTokenResponse(int ret, QueryTokenRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class QueryMultiTokenRequest extends TafRequest<QueryMultiTokenResponse> {
        private final QueryMultiTokenReq request;

        public QueryMultiTokenRequest(Context context, String appKey, QueryMultiTokenReq request) {
            // Operation names are plain strings passed to TafRequest, so a typo here is not caught
            // at compile time.
            super(context, appKey, "queryMultiToken");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket req) {
            req.put("stReq", request);
        }

        @Override
        public QueryMultiTokenResponse parseResponse(WupPacket rsp) {
            // Decodes exactly as QueryTokenRequest does, only with QueryMultiTokenRsp as the body
            // type.
            return new QueryMultiTokenResponse(rsp.get("", 0), rsp.get("stRsp", new QueryMultiTokenRsp()));
        }
    }

    public static final class QueryMultiTokenResponse {
        public final int ret;
        public final QueryMultiTokenRsp rsp;

        public QueryMultiTokenResponse(int ret, QueryMultiTokenRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class QueryBatchTokenRequest extends TafRequest<QueryBatchTokenResponse> {
        private final QueryBatchTokenReq request;

        public QueryBatchTokenRequest(Context context, String appKey, QueryBatchTokenReq request) {
            // "queryBatchToken" takes a QueryBatchTokenReq; batch and multi queries use separate
            // request and reply types rather than a shared one.
            super(context, appKey, "queryBatchToken");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket req) {
            req.put("stReq", request);
        }

        @Override
        public QueryBatchTokenResponse parseResponse(WupPacket rsp) {
            return new QueryBatchTokenResponse(rsp.get("", 0), rsp.get("stRsp", new QueryBatchTokenRsp()));
        }
    }

    public static final class QueryBatchTokenResponse {
        public final int ret;
        public final QueryBatchTokenRsp rsp;

        public QueryBatchTokenResponse(int ret, QueryBatchTokenRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * Request for "reportToken", built by newReportTokenRequest.
     */
    public static final class ReportTokenRequest extends TafRequest<ReportTokenResponse> {
        private final ReportTokenReq request;

        public ReportTokenRequest(Context context, String appKey, ReportTokenReq request) {
            super(context, appKey, "reportToken");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket req) {
            req.put("stReq", request);
        }

        @Override
        public ReportTokenResponse parseResponse(WupPacket rsp) {
            return new ReportTokenResponse(rsp.get("", 0), rsp.get("stRsp", new ReportTokenRsp()));
        }
    }

    public static final class ReportTokenResponse {
        public final int ret;
        public final ReportTokenRsp rsp;

        public ReportTokenResponse(int ret, ReportTokenRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * Names do not line up here: the request class is ReportInvalidTokenRequest, but its payload
     * is InvalidTokenReq and its result is InvalidTokenResponse.
     */
    public static final class ReportInvalidTokenRequest extends TafRequest<InvalidTokenResponse> {
        private final InvalidTokenReq request;

        public ReportInvalidTokenRequest(Context context, String appKey, InvalidTokenReq request) {
            super(context, appKey, "reportInvalidToken");

            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket req) {
            req.put("stReq", request);
        }

        @Override
        public InvalidTokenResponse parseResponse(WupPacket rsp) {
            // Uses InvalidTokenRsp as the body type under "stRsp"; the return code is read the
            // same way as in the other requests.
            return new InvalidTokenResponse(rsp.get("", 0), rsp.get("stRsp", new InvalidTokenRsp()));
        }
    }

    /**
     * Result of "reportInvalidToken", holding the return code and the InvalidTokenRsp body.
     */
    public static final class InvalidTokenResponse {
        public final int ret;
        public final InvalidTokenRsp rsp;

        public InvalidTokenResponse(int ret, InvalidTokenRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}
