/*
 * Builds typed request objects of six kinds, each carrying the application context, a key string
 * and one request struct. The factory keeps the context and key and hands both to every request
 * class it creates, together with the caller's Req object. Each request class passes a fixed
 * string of its own to TafRequest. Its buildRequest writes the Req into a WupPacket under "stReq",
 * and its parseResponse turns a reply packet into a Result pairing an int ret with the Rsp stored
 * under "stRsp". For example, newLoginRequest(req) yields a LoginRequest whose super call carries
 * "login", and parsing its reply gives a LoginResult(ret, rsp).
 */
package com.velrodor.taf.protocol.STG;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class StgRequestFactory {
    /**
     * Holds the application-level context obtained in the constructor, not the one the caller
     * passed, so requests built later do not keep a shorter-lived component context reachable.
     */
    private final Context appContext;
    /**
     * Stored as given with no check and passed unchanged as the second constructor argument of
     * every request.
     */
    private final String appKey;

    public StgRequestFactory(Context context, String appKey) {
        // Because getApplicationContext is called here, a null context fails at once with a
        // NullPointerException rather than later, when a request is built.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * Each call creates a new request object and nothing is cached, so two calls with the same Req
     * give two independent requests that share that one Req instance.
     */
    public FollowTgRequest newFollowTgRequest(FollowTgReq followTgReq) {
        return new FollowTgRequest(this.appContext, this.appKey, followTgReq);
    }

    public GetTgArticleListByStatusRequest newGetTgArticleListByStatusRequest(GetTgArticleListByStatusReq getTgArticleListByStatusReq) {
        return new GetTgArticleListByStatusRequest(this.appContext, this.appKey, getTgArticleListByStatusReq);
    }

    public GetTgDetailBatchRequest newGetTgDetailBatchRequest(GetTgDetailBatchReq getTgDetailBatchReq) {
        return new GetTgDetailBatchRequest(this.appContext, this.appKey, getTgDetailBatchReq);
    }

    public GetTgTabRequest newGetTgTabRequest(GetTgTabReq getTgTabReq) {
        return new GetTgTabRequest(this.appContext, this.appKey, getTgTabReq);
    }

    public LoginRequest newLoginRequest(LoginReq loginReq) {
        return new LoginRequest(this.appContext, this.appKey, loginReq);
    }

    public QueryInfoRequest newQueryInfoRequest(QueryInfoReq queryInfoReq) {
        return new QueryInfoRequest(this.appContext, this.appKey, queryInfoReq);
    }

    /**
     * Pairs the int ret read from a reply with its decoded Rsp; both fields are final and set only
     * through the constructor, and the other five Result classes follow the same shape.
     */
    public static final class FollowTgResult {

        public final int ret;

        public final FollowTgRsp rsp;

        public FollowTgResult(int ret, FollowTgRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class GetTgArticleListByStatusResult {

        public final int ret;

        public final GetTgArticleListByStatusRsp rsp;

        public GetTgArticleListByStatusResult(int ret, GetTgArticleListByStatusRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class GetTgDetailBatchResult {

        public final int ret;

        public final GetTgDetailBatchRsp rsp;

        public GetTgDetailBatchResult(int ret, GetTgDetailBatchRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class GetTgTabResult {

        public final int ret;

        public final GetTgTabRsp rsp;

        public GetTgTabResult(int ret, GetTgTabRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class LoginResult {

        public final int ret;

        public final LoginRsp rsp;

        public LoginResult(int ret, LoginRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class QueryInfoResult {

        public final int ret;

        public final QueryInfoRsp rsp;

        public QueryInfoResult(int ret, QueryInfoRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    /**
     * Keeps the caller's QueryInfoReq by reference, so edits made to it before buildRequest runs
     * are the ones that get written into the packet.
     */
    public static final class QueryInfoRequest extends TafRequest<QueryInfoResult> {
        private final QueryInfoReq request;

        public QueryInfoRequest(Context context, String str, QueryInfoReq queryInfoReq) {
            // The third argument is the only per-class difference in the base-class setup; the
            // context and key arrive from the factory.
            super(context, str, "queryInfo");
            this.request = queryInfoReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // Every request class writes under this same key; only the struct type differs.
            wupPacket.put("stReq", this.request);
        }

        @Override
        public QueryInfoResult parseResponse(WupPacket wupPacket) {
            // A new empty QueryInfoRsp is built on every parse and given to get as its second
            // argument, so each parse hands get its own fresh instance rather than a shared one.
            return new QueryInfoResult(wupPacket.get("", 0), wupPacket.get("stRsp", new QueryInfoRsp()));
        }
    }

    /**
     * Same shape as QueryInfoRequest; only the Req, Rsp and Result types and the string passed to
     * super differ.
     */
    public static final class LoginRequest extends TafRequest<LoginResult> {
        private final LoginReq request;

        public LoginRequest(Context context, String str, LoginReq loginReq) {
            super(context, str, "login");
            this.request = loginReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", this.request);
        }

        @Override
        public LoginResult parseResponse(WupPacket wupPacket) {
            return new LoginResult(wupPacket.get("", 0), wupPacket.get("stRsp", new LoginRsp()));
        }
    }

    public static final class GetTgTabRequest extends TafRequest<GetTgTabResult> {
        private final GetTgTabReq request;

        public GetTgTabRequest(Context context, String str, GetTgTabReq getTgTabReq) {
            super(context, str, "getTgTab");
            this.request = getTgTabReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", this.request);
        }

        @Override
        public GetTgTabResult parseResponse(WupPacket wupPacket) {
            return new GetTgTabResult(wupPacket.get("", 0), wupPacket.get("stRsp", new GetTgTabRsp()));
        }
    }

    public static final class GetTgDetailBatchRequest extends TafRequest<GetTgDetailBatchResult> {
        private final GetTgDetailBatchReq request;

        public GetTgDetailBatchRequest(Context context, String str, GetTgDetailBatchReq getTgDetailBatchReq) {
            super(context, str, "getTgDetailBatch");
            this.request = getTgDetailBatchReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", this.request);
        }

        @Override
        public GetTgDetailBatchResult parseResponse(WupPacket wupPacket) {
            return new GetTgDetailBatchResult(wupPacket.get("", 0), wupPacket.get("stRsp", new GetTgDetailBatchRsp()));
        }
    }

    public static final class GetTgArticleListByStatusRequest extends TafRequest<GetTgArticleListByStatusResult> {
        private final GetTgArticleListByStatusReq request;

        public GetTgArticleListByStatusRequest(Context context, String str, GetTgArticleListByStatusReq getTgArticleListByStatusReq) {
            super(context, str, "getTgArticleListByStatus");
            this.request = getTgArticleListByStatusReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", this.request);
        }

        @Override
        public GetTgArticleListByStatusResult parseResponse(WupPacket wupPacket) {
            return new GetTgArticleListByStatusResult(wupPacket.get("", 0), wupPacket.get("stRsp", new GetTgArticleListByStatusRsp()));
        }
    }

    /**
     * Built by newFollowTgRequest; like the other five, it adds no logic beyond packing stReq and
     * unpacking stRsp.
     */
    public static final class FollowTgRequest extends TafRequest<FollowTgResult> {
        private final FollowTgReq request;

        public FollowTgRequest(Context context, String str, FollowTgReq followTgReq) {
            super(context, str, "followTg");
            this.request = followTgReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", this.request);
        }

        @Override
        public FollowTgResult parseResponse(WupPacket wupPacket) {
            return new FollowTgResult(wupPacket.get("", 0), wupPacket.get("stRsp", new FollowTgRsp()));
        }
    }
}
