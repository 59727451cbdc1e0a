/*
 * Wraps one remote service's calls: a TgServiceApi is built once from a Context and an app key,
 * and each factory method returns a new request object carrying those two values, a per-call name
 * string and the caller's Req. Each request subclass writes its Req into a WupPacket in
 * buildRequest. In parseResponse it turns the reply packet into an immutable Result that pairs an
 * int code with the body stored under "stRsp". When those two methods run is up to TafRequest, not
 * this class.
 */
package com.velrodor.taf.protocol.NTG;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class TgServiceApi {
    /**
     * Keeps the application context rather than the Context passed in, so neither this object nor
     * any request built from it holds a reference to a shorter-lived caller context such as an
     * activity.
     */
    private final Context appContext;
    /**
     * Passed unchanged to every request constructor; nothing here checks it, so a null key reaches
     * TafRequest as it is.
     */
    private final String appKey;

    /**
     * The context must not be null, because getApplicationContext is called on it at once and a
     * null would throw NullPointerException.
     */
    public TgServiceApi(Context context, String appKey) {
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * Each factory method builds a new request on every call, and the two fields are the only
     * state the requests share. Calling one twice with the same req gives two objects holding the
     * same req reference.
     */
    public PushGroupContentRequest pushGroupContent(PushGroupContentReq req) {
        return new PushGroupContentRequest(appContext, appKey, req);
    }

    public QueryVideosByAppRequest queryVideosByApp(QueryVideosByAppReq req) {
        return new QueryVideosByAppRequest(appContext, appKey, req);
    }

    public SetMsgStatusRequest setMsgStatus(SetMsgStatusReq req) {
        return new SetMsgStatusRequest(appContext, appKey, req);
    }

    public GetMyGroupRequest getMyGroup(GetMyGroupReq req) {
        return new GetMyGroupRequest(appContext, appKey, req);
    }

    public EnterGroupByAppRequest enterGroupByApp(EnterGroupByAppReq req) {
        return new EnterGroupByAppRequest(appContext, appKey, req);
    }

    public GetTokenRequest getToken(GetTokenReq req) {
        return new GetTokenRequest(appContext, appKey, req);
    }

    public QueryVideoAndCourseRequest queryVideoAndCourse(QueryVideoAndCourseReq req) {
        return new QueryVideoAndCourseRequest(appContext, appKey, req);
    }

    public GetTgTabRequest getTgTab(GetTgTabReq req) {
        return new GetTgTabRequest(appContext, appKey, req);
    }

    public GetTgDetailBatchRequest getTgDetailBatch(GetTgDetailBatchReq req) {
        return new GetTgDetailBatchRequest(appContext, appKey, req);
    }

    public GetGroupRightByAppRequest getGroupRightByApp(GetGroupRightByAppReq req) {
        return new GetGroupRightByAppRequest(appContext, appKey, req);
    }

    public FollowTgRequest followTg(FollowTgReq req) {
        return new FollowTgRequest(appContext, appKey, req);
    }

    public QueryUserGagRequest queryUserGag(QueryUserGagReq req) {
        return new QueryUserGagRequest(appContext, appKey, req);
    }

    public SetGroupUserGagRequest setGroupUserGag(SetGroupUserGagReq req) {
        return new SetGroupUserGagRequest(appContext, appKey, req);
    }

    public SetGroupConfigRequest setGroupConfig(SetGroupConfigReq req) {
        return new SetGroupConfigRequest(appContext, appKey, req);
    }

    public GetCourseByIdsRequest getCourseByIds(GetCourseByIdsReq req) {
        return new GetCourseByIdsRequest(appContext, appKey, req);
    }

    public SetGroupMsgReadRequest setGroupMsgRead(SetGroupMsgReadReq req) {
        return new SetGroupMsgReadRequest(appContext, appKey, req);
    }

    /**
     * Every request class here has the same shape. Its constructor hands the shared context and
     * key to TafRequest, with a name string equal to its factory method's name. buildRequest
     * writes the stored Req, and parseResponse builds the matching Result type.
     */
    public static final class PushGroupContentRequest extends TafRequest<PushGroupContentResult> {
        private final PushGroupContentReq request;

        public PushGroupContentRequest(Context context, String appKey, PushGroupContentReq req) {
            super(context, appKey, "pushGroupContent");
            // The caller's req is stored by reference, not copied, so any change made to it before
            // buildRequest runs is part of what gets written.
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            // The whole request goes in under the single key "stReq", and every request in this
            // file uses that key. parseResponse reads back the matching key "stRsp".
            wup.put("stReq", request);
        }

        /**
         * Builds the result from two reads of the reply packet. The code is read under the empty
         * key with 0 passed alongside it, and the body under "stRsp" with a newly made
         * PushGroupContentRsp passed alongside it, so each parse allocates a new Rsp object.
         */
        @Override
        public PushGroupContentResult parseResponse(WupPacket wup) {
            return new PushGroupContentResult(wup.get("", 0), wup.get("stRsp", new PushGroupContentRsp()));
        }
    }

    /**
     * Plain holder of what parseResponse got back. The fields are final and set only by the
     * constructor.
     */
    public static final class PushGroupContentResult {
        /**
         * The int read from the reply packet's empty key; this class only stores it and gives it
         * no meaning.
         */
        public final int code;
        /**
         * Whatever object the packet's get call returned for "stRsp", stored by reference.
         */
        public final PushGroupContentRsp response;

        public PushGroupContentResult(int code, PushGroupContentRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    /**
     * The request keeps no link to its result: parseResponse uses only the reply packet, so
     * nothing from the QueryVideosByAppReq is checked against or copied into the
     * QueryVideosByAppResult.
     */
    public static final class QueryVideosByAppRequest extends TafRequest<QueryVideosByAppResult> {
        private final QueryVideosByAppReq request;

        public QueryVideosByAppRequest(Context context, String appKey, QueryVideosByAppReq req) {
            super(context, appKey, "queryVideosByApp");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        @Override
        public QueryVideosByAppResult parseResponse(WupPacket wup) {
            return new QueryVideosByAppResult(wup.get("", 0), wup.get("stRsp", new QueryVideosByAppRsp()));
        }
    }

    /**
     * A type of its own, even though every result here has the same two fields, so the compiler
     * rejects it where another result type, such as SetMsgStatusResult, is expected.
     */
    public static final class QueryVideosByAppResult {
        public final int code;
        public final QueryVideosByAppRsp response;

        public QueryVideosByAppResult(int code, QueryVideosByAppRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class SetMsgStatusRequest extends TafRequest<SetMsgStatusResult> {
        private final SetMsgStatusReq request;

        /**
         * A null req isn't rejected here; it is stored and later handed to wup.put under "stReq"
         * as it is.
         */
        public SetMsgStatusRequest(Context context, String appKey, SetMsgStatusReq req) {
            super(context, appKey, "setMsgStatus");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        /**
         * Both reads always happen: the "stRsp" body is read even when the code read first is
         * nonzero, so checking the code is left to whoever reads the result.
         */
        @Override
        public SetMsgStatusResult parseResponse(WupPacket wup) {
            return new SetMsgStatusResult(wup.get("", 0), wup.get("stRsp", new SetMsgStatusRsp()));
        }
    }

    public static final class SetMsgStatusResult {
        public final int code;
        public final SetMsgStatusRsp response;

        public SetMsgStatusResult(int code, SetMsgStatusRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class GetMyGroupRequest extends TafRequest<GetMyGroupResult> {
        private final GetMyGroupReq request;

        /**
         * Only the third argument to TafRequest differs from the sibling classes; changing
         * "getMyGroup" changes what TafRequest receives for this call and nothing else in this
         * file.
         */
        public GetMyGroupRequest(Context context, String appKey, GetMyGroupReq req) {
            super(context, appKey, "getMyGroup");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        @Override
        public GetMyGroupResult parseResponse(WupPacket wup) {
            return new GetMyGroupResult(wup.get("", 0), wup.get("stRsp", new GetMyGroupRsp()));
        }
    }

    /**
     * The final fields fix the two references only, not the contents of the GetMyGroupRsp they
     * point to.
     */
    public static final class GetMyGroupResult {
        public final int code;
        public final GetMyGroupRsp response;

        public GetMyGroupResult(int code, GetMyGroupRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class EnterGroupByAppRequest extends TafRequest<EnterGroupByAppResult> {
        private final EnterGroupByAppReq request;

        public EnterGroupByAppRequest(Context context, String appKey, EnterGroupByAppReq req) {
            super(context, appKey, "enterGroupByApp");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        /**
         * A new EnterGroupByAppRsp is allocated even when the packet holds a body under "stRsp",
         * since Java evaluates that argument before get runs.
         */
        @Override
        public EnterGroupByAppResult parseResponse(WupPacket wup) {
            return new EnterGroupByAppResult(wup.get("", 0), wup.get("stRsp", new EnterGroupByAppRsp()));
        }
    }

    public static final class EnterGroupByAppResult {
        public final int code;
        public final EnterGroupByAppRsp response;

        public EnterGroupByAppResult(int code, EnterGroupByAppRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class GetTokenRequest extends TafRequest<GetTokenResult> {
        private final GetTokenReq request;

        public GetTokenRequest(Context context, String appKey, GetTokenReq req) {
            super(context, appKey, "getToken");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        @Override
        public GetTokenResult parseResponse(WupPacket wup) {
            return new GetTokenResult(wup.get("", 0), wup.get("stRsp", new GetTokenRsp()));
        }
    }

    /**
     * Has no accessors or validation: callers read code and response straight from the public
     * fields, and response is whatever get returned, with no null check here.
     */
    public static final class GetTokenResult {
        public final int code;
        public final GetTokenRsp response;

        public GetTokenResult(int code, GetTokenRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class QueryVideoAndCourseRequest extends TafRequest<QueryVideoAndCourseResult> {
        private final QueryVideoAndCourseReq request;

        public QueryVideoAndCourseRequest(Context context, String appKey, QueryVideoAndCourseReq req) {
            super(context, appKey, "queryVideoAndCourse");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        /**
         * Java evaluates constructor arguments left to right, so the code read under the empty key
         * happens before the body read under "stRsp".
         */
        @Override
        public QueryVideoAndCourseResult parseResponse(WupPacket wup) {
            return new QueryVideoAndCourseResult(wup.get("", 0), wup.get("stRsp", new QueryVideoAndCourseRsp()));
        }
    }

    public static final class QueryVideoAndCourseResult {
        public final int code;
        public final QueryVideoAndCourseRsp response;

        public QueryVideoAndCourseResult(int code, QueryVideoAndCourseRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    /**
     * Keeps only the req; the context and key are passed on to TafRequest and not stored in this
     * class.
     */
    public static final class GetTgTabRequest extends TafRequest<GetTgTabResult> {
        private final GetTgTabReq request;

        public GetTgTabRequest(Context context, String appKey, GetTgTabReq req) {
            super(context, appKey, "getTgTab");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        @Override
        public GetTgTabResult parseResponse(WupPacket wup) {
            return new GetTgTabResult(wup.get("", 0), wup.get("stRsp", new GetTgTabRsp()));
        }
    }

    public static final class GetTgTabResult {
        public final int code;
        public final GetTgTabRsp response;

        public GetTgTabResult(int code, GetTgTabRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class GetTgDetailBatchRequest extends TafRequest<GetTgDetailBatchResult> {
        private final GetTgDetailBatchReq request;

        /**
         * The req is neither inspected nor limited here; whatever the GetTgDetailBatchReq contains
         * is passed whole to wup.put by buildRequest.
         */
        public GetTgDetailBatchRequest(Context context, String appKey, GetTgDetailBatchReq req) {
            super(context, appKey, "getTgDetailBatch");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        @Override
        public GetTgDetailBatchResult parseResponse(WupPacket wup) {
            return new GetTgDetailBatchResult(wup.get("", 0), wup.get("stRsp", new GetTgDetailBatchRsp()));
        }
    }

    public static final class GetTgDetailBatchResult {
        public final int code;
        public final GetTgDetailBatchRsp response;

        public GetTgDetailBatchResult(int code, GetTgDetailBatchRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class GetGroupRightByAppRequest extends TafRequest<GetGroupRightByAppResult> {
        private final GetGroupRightByAppReq request;

        public GetGroupRightByAppRequest(Context context, String appKey, GetGroupRightByAppReq req) {
            super(context, appKey, "getGroupRightByApp");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        /**
         * The "stReq" and "stRsp" keys are string literals repeated in all sixteen request
         * classes, so renaming one means changing it in every class.
         */
        @Override
        public GetGroupRightByAppResult parseResponse(WupPacket wup) {
            return new GetGroupRightByAppResult(wup.get("", 0), wup.get("stRsp", new GetGroupRightByAppRsp()));
        }
    }

    public static final class GetGroupRightByAppResult {
        public final int code;
        public final GetGroupRightByAppRsp response;

        public GetGroupRightByAppResult(int code, GetGroupRightByAppRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class FollowTgRequest extends TafRequest<FollowTgResult> {
        private final FollowTgReq request;

        public FollowTgRequest(Context context, String appKey, FollowTgReq req) {
            super(context, appKey, "followTg");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        /**
         * Returns a new FollowTgResult on each call; nothing is cached on the request object, so
         * parsing twice gives two distinct results.
         */
        @Override
        public FollowTgResult parseResponse(WupPacket wup) {
            return new FollowTgResult(wup.get("", 0), wup.get("stRsp", new FollowTgRsp()));
        }
    }

    public static final class FollowTgResult {
        public final int code;
        public final FollowTgRsp response;

        public FollowTgResult(int code, FollowTgRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class QueryUserGagRequest extends TafRequest<QueryUserGagResult> {
        private final QueryUserGagReq request;

        /**
         * The constructor is public, so code other than the TgServiceApi factory can build this
         * request with any context and key.
         */
        public QueryUserGagRequest(Context context, String appKey, QueryUserGagReq req) {
            super(context, appKey, "queryUserGag");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        @Override
        public QueryUserGagResult parseResponse(WupPacket wup) {
            return new QueryUserGagResult(wup.get("", 0), wup.get("stRsp", new QueryUserGagRsp()));
        }
    }

    public static final class QueryUserGagResult {
        public final int code;
        public final QueryUserGagRsp response;

        public QueryUserGagResult(int code, QueryUserGagRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class SetGroupUserGagRequest extends TafRequest<SetGroupUserGagResult> {
        private final SetGroupUserGagReq request;

        public SetGroupUserGagRequest(Context context, String appKey, SetGroupUserGagReq req) {
            super(context, appKey, "setGroupUserGag");
            this.request = req;
        }

        /**
         * Puts exactly one entry into the packet; anything else the packet needs isn't added here.
         */
        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        @Override
        public SetGroupUserGagResult parseResponse(WupPacket wup) {
            return new SetGroupUserGagResult(wup.get("", 0), wup.get("stRsp", new SetGroupUserGagRsp()));
        }
    }

    public static final class SetGroupUserGagResult {
        public final int code;
        public final SetGroupUserGagRsp response;

        public SetGroupUserGagResult(int code, SetGroupUserGagRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class SetGroupConfigRequest extends TafRequest<SetGroupConfigResult> {
        private final SetGroupConfigReq request;

        public SetGroupConfigRequest(Context context, String appKey, SetGroupConfigReq req) {
            super(context, appKey, "setGroupConfig");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        @Override
        public SetGroupConfigResult parseResponse(WupPacket wup) {
            return new SetGroupConfigResult(wup.get("", 0), wup.get("stRsp", new SetGroupConfigRsp()));
        }
    }

    /**
     * Only parseResponse creates one in this file, but the public constructor lets other code
     * build one with any code and response.
     */
    public static final class SetGroupConfigResult {
        public final int code;
        public final SetGroupConfigRsp response;

        public SetGroupConfigResult(int code, SetGroupConfigRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class GetCourseByIdsRequest extends TafRequest<GetCourseByIdsResult> {
        private final GetCourseByIdsReq request;

        /**
         * getApplicationContext is not called here, so a context passed straight to this
         * constructor reaches TafRequest as given, unlike one that goes through the factory
         * method.
         */
        public GetCourseByIdsRequest(Context context, String appKey, GetCourseByIdsReq req) {
            super(context, appKey, "getCourseByIds");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        @Override
        public GetCourseByIdsResult parseResponse(WupPacket wup) {
            return new GetCourseByIdsResult(wup.get("", 0), wup.get("stRsp", new GetCourseByIdsRsp()));
        }
    }

    public static final class GetCourseByIdsResult {
        public final int code;
        public final GetCourseByIdsRsp response;

        public GetCourseByIdsResult(int code, GetCourseByIdsRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class SetGroupMsgReadRequest extends TafRequest<SetGroupMsgReadResult> {
        private final SetGroupMsgReadReq request;

        public SetGroupMsgReadRequest(Context context, String appKey, SetGroupMsgReadReq req) {
            super(context, appKey, "setGroupMsgRead");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wup) {
            wup.put("stReq", request);
        }

        /**
         * The 0 passed with the empty key is an int literal, which ties the code read here to the
         * int parameter of SetGroupMsgReadResult.
         */
        @Override
        public SetGroupMsgReadResult parseResponse(WupPacket wup) {
            return new SetGroupMsgReadResult(wup.get("", 0), wup.get("stRsp", new SetGroupMsgReadRsp()));
        }
    }

    /**
     * Like every result here, it stores the code as a plain int; this file defines no constant or
     * enum for its values.
     */
    public static final class SetGroupMsgReadResult {
        public final int code;
        public final SetGroupMsgReadRsp response;

        public SetGroupMsgReadResult(int code, SetGroupMsgReadRsp response) {
            this.code = code;
            this.response = response;
        }
    }

}
