/*
 * Creates request objects for five remote relation and sharing calls, each tied to one server
 * function name and to the factory's Context and app key. Unlike the other CRM APIs here, the
 * argument goes into the WupPacket under "stReq" and the reply body is read from "stRsp"; the
 * integer result code is read with default 0. Each result class pairs that code with the decoded
 * body.
 */
package com.velrodor.taf.protocol.CRM;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class RelationApi {
    /**
     * Application Context passed to every request this factory builds.
     */
    private final Context appContext;
    private final String appKey;

    /**
     * Result of buildRelation: the reply code and the decoded BuildRelationRsp.
     */
    public static final class BuildRelationResult {

        public final int resultCode;

        public final BuildRelationRsp response;

        public BuildRelationResult(int resultCode, BuildRelationRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class BuildRelationRequest extends TafRequest<BuildRelationResult> {

        private final BuildRelationReq request;

        public BuildRelationRequest(Context context, String appKey, BuildRelationReq request) {
            // Server function name; it must match the remote interface exactly.
            super(context, appKey, "buildRelation");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // These calls use "stReq", not the "req" of the other APIs, so code copied between
            // them needs the key changed.
            packet.put("stReq", request);
        }

        @Override
        public BuildRelationResult parseResponse(WupPacket packet) {
            // Reads the body from "stRsp", matching the request key style; the fresh
            // BuildRelationRsp supplies the type to decode into and the default.
            return new BuildRelationResult(packet.get("", 0), packet.get("stRsp", new BuildRelationRsp()));
        }
    }

    public static final class GetShareStatResult {

        public final int resultCode;

        public final GetShareStatRsp response;

        public GetShareStatResult(int resultCode, GetShareStatRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Calls "getShareStat", a separate function from the "shareStat" call that ShareStatRequest
     * makes, each with its own request and response structs.
     */
    public static final class GetShareStatRequest extends TafRequest<GetShareStatResult> {

        private final GetShareStatReq request;

        public GetShareStatRequest(Context context, String appKey, GetShareStatReq request) {
            super(context, appKey, "getShareStat");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public GetShareStatResult parseResponse(WupPacket packet) {
            return new GetShareStatResult(packet.get("", 0), packet.get("stRsp", new GetShareStatRsp()));
        }
    }

    public static final class UserInviteCountResult {

        public final int resultCode;

        public final GetUserInviteUserCountRsp response;

        public UserInviteCountResult(int resultCode, GetUserInviteUserCountRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * The class name is shorter than its server function; the string "getUserInviteUserCount"
     * below, not the class name, selects the call.
     */
    public static final class UserInviteCountRequest extends TafRequest<UserInviteCountResult> {

        private final GetUserInviteUserCountReq request;

        public UserInviteCountRequest(Context context, String appKey, GetUserInviteUserCountReq request) {
            super(context, appKey, "getUserInviteUserCount");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public UserInviteCountResult parseResponse(WupPacket packet) {
            // Decodes GetUserInviteUserCountRsp from "stRsp", with the code defaulting to 0.
            return new UserInviteCountResult(packet.get("", 0), packet.get("stRsp", new GetUserInviteUserCountRsp()));
        }
    }
    public static final class NotifyLoginResult {

        public final int resultCode;

        public final NotifyLoginRsp response;

        public NotifyLoginResult(int resultCode, NotifyLoginRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends a NotifyLoginReq to "notifyLogin" using the same stReq and stRsp keys as its siblings.
     */
    public static final class NotifyLoginRequest extends TafRequest<NotifyLoginResult> {

        private final NotifyLoginReq request;

        public NotifyLoginRequest(Context context, String appKey, NotifyLoginReq request) {
            super(context, appKey, "notifyLogin");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public NotifyLoginResult parseResponse(WupPacket packet) {
            return new NotifyLoginResult(packet.get("", 0), packet.get("stRsp", new NotifyLoginRsp()));
        }
    }
    public static final class ShareStatResult {

        public final int resultCode;

        public final ShareStatRsp response;

        public ShareStatResult(int resultCode, ShareStatRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends a ShareStatReq to "shareStat" and decodes a ShareStatRsp.
     */
    public static final class ShareStatRequest extends TafRequest<ShareStatResult> {

        private final ShareStatReq request;

        public ShareStatRequest(Context context, String appKey, ShareStatReq request) {
            super(context, appKey, "shareStat");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public ShareStatResult parseResponse(WupPacket packet) {
            return new ShareStatResult(packet.get("", 0), packet.get("stRsp", new ShareStatRsp()));
        }
    }

    /**
     * Keeps the application Context so requests do not hold a shorter-lived one such as an
     * Activity; a null context throws here.
     */
    public RelationApi(Context context, String appKey) {
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    public BuildRelationRequest newBuildRelationRequest(BuildRelationReq request) {
        return new BuildRelationRequest(appContext, appKey, request);
    }

    public GetShareStatRequest newGetShareStatRequest(GetShareStatReq request) {
        return new GetShareStatRequest(appContext, appKey, request);
    }

    /**
     * The method keeps the full server name while the returned class uses the shorter
     * UserInviteCount name.
     */
    public UserInviteCountRequest newGetUserInviteUserCountRequest(GetUserInviteUserCountReq request) {
        return new UserInviteCountRequest(appContext, appKey, request);
    }

    public ShareStatRequest newShareStatRequest(ShareStatReq request) {
        return new ShareStatRequest(appContext, appKey, request);
    }

    /**
     * Each factory method returns a new request around the given payload; nothing is reused.
     */
    public NotifyLoginRequest newNotifyLoginRequest(NotifyLoginReq request) {
        return new NotifyLoginRequest(appContext, appKey, request);
    }
}
