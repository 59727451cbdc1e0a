/*
 * Creates request objects for six remote login and user calls, each tied to one server function
 * name and to the Context and app key held by the factory. The caller gets a request from a
 * new...Request method; buildRequest then stores the argument struct under "req" in the outgoing
 * WupPacket, and parseResponse builds a result holding the reply's integer code, default 0, and
 * the struct decoded from "rsp". Three calls send a ClientToken and three send dedicated request
 * structs, and three decode into the shared LoginRsp.
 */
package com.velrodor.taf.protocol.CRM;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class LoginApi {
    /**
     * Application Context shared by every request built here.
     */
    private final Context appContext;
    private final String appKey;

    /**
     * Result of commonLogin; openLogin and refreshLogin yield the same LoginRsp type, so one
     * handler can read all three replies.
     */
    public static final class CommonLoginResult {

        public final int resultCode;

        public final LoginRsp response;

        public CommonLoginResult(int resultCode, LoginRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class CommonLoginRequest extends TafRequest<CommonLoginResult> {

        private final CommonLoginReq request;

        public CommonLoginRequest(Context context, String appKey, CommonLoginReq request) {
            // Server function name; it must match the remote interface exactly, so it stays fixed
            // even if the class is renamed.
            super(context, appKey, "commonLogin");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // The argument is stored under "req", the key every request in this class uses.
            packet.put("req", request);
        }

        @Override
        public CommonLoginResult parseResponse(WupPacket packet) {
            // Reads the code with default 0 and decodes "rsp" into the type of the fresh LoginRsp
            // passed in.
            return new CommonLoginResult(packet.get("", 0), packet.get("rsp", new LoginRsp()));
        }
    }

    public static final class GetUserInfoResult {

        public final int resultCode;

        public final GetUserInfoRsp response;

        public GetUserInfoResult(int resultCode, GetUserInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class GetUserInfoRequest extends TafRequest<GetUserInfoResult> {

        /**
         * A ClientToken payload, the same struct the getUserModule and refreshLogin requests send.
         */
        private final ClientToken request;

        public GetUserInfoRequest(Context context, String appKey, ClientToken request) {
            super(context, appKey, "getUserInfo");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public GetUserInfoResult parseResponse(WupPacket packet) {
            // Decodes a GetUserInfoRsp from "rsp"; the code defaults to 0.
            return new GetUserInfoResult(packet.get("", 0), packet.get("rsp", new GetUserInfoRsp()));
        }
    }

    public static final class GetUserModuleResult {

        public final int resultCode;

        public final GetModuleInfoRsp response;

        public GetUserModuleResult(int resultCode, GetModuleInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends a ClientToken to "getUserModule" and decodes a GetModuleInfoRsp.
     */
    public static final class GetUserModuleRequest extends TafRequest<GetUserModuleResult> {

        private final ClientToken request;

        public GetUserModuleRequest(Context context, String appKey, ClientToken request) {
            super(context, appKey, "getUserModule");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public GetUserModuleResult parseResponse(WupPacket packet) {
            return new GetUserModuleResult(packet.get("", 0), packet.get("rsp", new GetModuleInfoRsp()));
        }
    }

    public static final class OpenLoginResult {

        public final int resultCode;

        public final LoginRsp response;

        public OpenLoginResult(int resultCode, LoginRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an OpenLoginReq to "openLogin"; only the payload type and function name differ from
     * commonLogin.
     */
    public static final class OpenLoginRequest extends TafRequest<OpenLoginResult> {

        private final OpenLoginReq request;

        public OpenLoginRequest(Context context, String appKey, OpenLoginReq request) {
            super(context, appKey, "openLogin");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public OpenLoginResult parseResponse(WupPacket packet) {
            return new OpenLoginResult(packet.get("", 0), packet.get("rsp", new LoginRsp()));
        }
    }

    public static final class RefreshLoginResult {

        public final int resultCode;

        public final LoginRsp response;

        public RefreshLoginResult(int resultCode, LoginRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends a ClientToken to "refreshLogin" and gets a LoginRsp, whereas RefreshTokenRequest sends
     * a RefreshTokenReq to "refreshToken"; they are separate server functions.
     */
    public static final class RefreshLoginRequest extends TafRequest<RefreshLoginResult> {

        private final ClientToken request;

        public RefreshLoginRequest(Context context, String appKey, ClientToken request) {
            super(context, appKey, "refreshLogin");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public RefreshLoginResult parseResponse(WupPacket packet) {
            return new RefreshLoginResult(packet.get("", 0), packet.get("rsp", new LoginRsp()));
        }
    }

    public static final class RefreshTokenResult {

        public final int resultCode;

        public final RefreshTokenRsp response;

        public RefreshTokenResult(int resultCode, RefreshTokenRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Result of refreshToken; its body type RefreshTokenRsp is used by no other call here.
     */
    public static final class RefreshTokenRequest extends TafRequest<RefreshTokenResult> {

        private final RefreshTokenReq request;

        public RefreshTokenRequest(Context context, String appKey, RefreshTokenReq request) {
            super(context, appKey, "refreshToken");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public RefreshTokenResult parseResponse(WupPacket packet) {
            return new RefreshTokenResult(packet.get("", 0), packet.get("rsp", new RefreshTokenRsp()));
        }
    }

    /**
     * Stores the application Context so later requests do not keep a shorter-lived Context such as
     * an Activity reachable; a null context throws here.
     */
    public LoginApi(Context context, String appKey) {
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    public CommonLoginRequest newCommonLoginRequest(CommonLoginReq request) {
        return new CommonLoginRequest(appContext, appKey, request);
    }

    /**
     * The three ClientToken methods share a parameter type, so the method called is what picks the
     * server function.
     */
    public GetUserInfoRequest newGetUserInfoRequest(ClientToken request) {
        return new GetUserInfoRequest(appContext, appKey, request);
    }

    public GetUserModuleRequest newGetUserModuleRequest(ClientToken request) {
        return new GetUserModuleRequest(appContext, appKey, request);
    }

    public OpenLoginRequest newOpenLoginRequest(OpenLoginReq request) {
        return new OpenLoginRequest(appContext, appKey, request);
    }

    public RefreshLoginRequest newRefreshLoginRequest(ClientToken request) {
        return new RefreshLoginRequest(appContext, appKey, request);
    }

    /**
     * Each call returns a new request; none is cached.
     */
    public RefreshTokenRequest newRefreshTokenRequest(RefreshTokenReq request) {
        return new RefreshTokenRequest(appContext, appKey, request);
    }
}
