/*
 * Creates request objects for five remote account-binding, registration and payment calls, each
 * tied to one server function name and to the factory's Context and app key. The argument struct
 * goes into the outgoing WupPacket under "req", and parseResponse pairs the reply's integer code,
 * default 0, with the struct decoded from "rsp". The bind and unbind calls send different request
 * structs but both decode into ResultRsp.
 */
package com.velrodor.taf.protocol.CRM;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class UserBindApi {
    /**
     * Application Context shared by all requests built here.
     */
    private final Context appContext;
    private final String appKey;

    /**
     * Result of bindOpenUser; UnbindOpenUserResult carries the same ResultRsp type, so one check
     * can read both replies.
     */
    public static final class BindOpenUserResult {
        public final int resultCode;
        public final ResultRsp response;

        public BindOpenUserResult(int resultCode, ResultRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class BindOpenUserRequest extends TafRequest<BindOpenUserResult> {
        private final BindUserReq request;

        public BindOpenUserRequest(Context context, String appKey, BindUserReq request) {
            // Server function name, matched exactly by the remote interface; keep it when renaming
            // the class.
            super(context, appKey, "bindOpenUser");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // Stored under "req", the key every request in this file uses; RelationApi uses
            // "stReq".
            packet.put("req", request);
        }

        @Override
        public BindOpenUserResult parseResponse(WupPacket packet) {
            // The code is read with default 0, and the fresh ResultRsp gives get the type to
            // decode "rsp" into and the default.
            return new BindOpenUserResult(packet.get("", 0), packet.get("rsp", new ResultRsp()));
        }
    }

    public static final class GetPayCallBackResult {
        public final int resultCode;
        public final GetPayCallBackRsp response;

        public GetPayCallBackResult(int resultCode, GetPayCallBackRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends a GetPayCallBackReq to "getPayCallBack" and decodes a GetPayCallBackRsp.
     */
    public static final class GetPayCallBackRequest extends TafRequest<GetPayCallBackResult> {
        private final GetPayCallBackReq request;

        public GetPayCallBackRequest(Context context, String appKey, GetPayCallBackReq request) {
            super(context, appKey, "getPayCallBack");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public GetPayCallBackResult parseResponse(WupPacket packet) {
            return new GetPayCallBackResult(packet.get("", 0), packet.get("rsp", new GetPayCallBackRsp()));
        }
    }

    public static final class IsFollowWXResult {
        public final int resultCode;
        public final isFollowWXRsp response;

        public IsFollowWXResult(int resultCode, isFollowWXRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an isFollowWXReq to "isFollowWX"; the struct names start lowercase and are used as
     * they stand.
     */
    public static final class IsFollowWXRequest extends TafRequest<IsFollowWXResult> {
        private final isFollowWXReq request;

        public IsFollowWXRequest(Context context, String appKey, isFollowWXReq request) {
            super(context, appKey, "isFollowWX");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public IsFollowWXResult parseResponse(WupPacket packet) {
            // The reply code defaults to 0; the body is decoded as isFollowWXRsp.
            return new IsFollowWXResult(packet.get("", 0), packet.get("rsp", new isFollowWXRsp()));
        }
    }

    public static final class RegUserByMobileResult {
        public final int resultCode;
        public final RegUserByMobileRsp response;

        public RegUserByMobileResult(int resultCode, RegUserByMobileRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends a RegUserByMobileReq to "regUserByMobile" and decodes a RegUserByMobileRsp.
     */
    public static final class RegUserByMobileRequest extends TafRequest<RegUserByMobileResult> {
        private final RegUserByMobileReq request;

        public RegUserByMobileRequest(Context context, String appKey, RegUserByMobileReq request) {
            super(context, appKey, "regUserByMobile");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public RegUserByMobileResult parseResponse(WupPacket packet) {
            return new RegUserByMobileResult(packet.get("", 0), packet.get("rsp", new RegUserByMobileRsp()));
        }
    }

    public static final class UnbindOpenUserResult {
        public final int resultCode;
        public final ResultRsp response;

        public UnbindOpenUserResult(int resultCode, ResultRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an UnbindUserReq to "unbindOpenUser"; its reply type matches bindOpenUser's ResultRsp.
     */
    public static final class UnbindOpenUserRequest extends TafRequest<UnbindOpenUserResult> {
        private final UnbindUserReq request;

        public UnbindOpenUserRequest(Context context, String appKey, UnbindUserReq request) {
            super(context, appKey, "unbindOpenUser");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public UnbindOpenUserResult parseResponse(WupPacket packet) {
            // Same decoding as bindOpenUser, so callers can share the ResultRsp handling.
            return new UnbindOpenUserResult(packet.get("", 0), packet.get("rsp", new ResultRsp()));
        }
    }

    /**
     * Keeps the application Context so later requests do not hold a shorter-lived one such as an
     * Activity; a null context throws here.
     */
    public UserBindApi(Context context, String appKey) {
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * Each factory method builds a new request around the given payload; none is cached.
     */
    public BindOpenUserRequest newBindOpenUserRequest(BindUserReq request) {
        return new BindOpenUserRequest(appContext, appKey, request);
    }

    public GetPayCallBackRequest newGetPayCallBackRequest(GetPayCallBackReq request) {
        return new GetPayCallBackRequest(appContext, appKey, request);
    }

    public IsFollowWXRequest newIsFollowWXRequest(isFollowWXReq request) {
        return new IsFollowWXRequest(appContext, appKey, request);
    }

    public RegUserByMobileRequest newRegUserByMobileRequest(RegUserByMobileReq request) {
        return new RegUserByMobileRequest(appContext, appKey, request);
    }

    public UnbindOpenUserRequest newUnbindOpenUserRequest(UnbindUserReq request) {
        return new UnbindOpenUserRequest(appContext, appKey, request);
    }
}
