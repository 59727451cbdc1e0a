/*
 * Creates ready-to-send request objects for six remote icon calls, each bound to one server
 * function name plus the Context and app key the enclosing factory holds. A caller builds the
 * factory once and asks it for a request through a new...Request method. In each request,
 * buildRequest puts the caller's argument struct into the outgoing WupPacket under "req", and
 * parseResponse turns the reply into a result that pairs an integer code with the struct decoded
 * from "rsp". The result classes only hold those two final fields.
 */
package com.velrodor.taf.protocol.CRM;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class IconApi {
    private final Context appContext;
    private final String appKey;

    /**
     * Result of getAppIconMore; it decodes into AppIndexIconRsp, the same type the index and basic
     * icon calls use.
     */
    public static final class AppIconMoreResult {

        /**
         * Read by parseResponse with 0 as the default.
         */
        public final int resultCode;

        public final AppIndexIconRsp response;

        public AppIconMoreResult(int resultCode, AppIndexIconRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class AppIconMoreRequest extends TafRequest<AppIconMoreResult> {

        private final getAppIconMoreReq request;

        public AppIconMoreRequest(Context context, String appKey, getAppIconMoreReq request) {
            // The third argument names the server function and must match the remote interface
            // exactly, so renaming the class must leave this string alone.
            super(context, appKey, "getAppIconMore");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // The argument is stored under "req"; RelationApi uses "stReq" instead, so the keys
            // differ between these APIs.
            packet.put("req", request);
        }

        @Override
        public AppIconMoreResult parseResponse(WupPacket packet) {
            // The code is read with default 0; the fresh AppIndexIconRsp gives get the type to
            // decode "rsp" into and the value used as default.
            return new AppIconMoreResult(packet.get("", 0), packet.get("rsp", new AppIndexIconRsp()));
        }
    }

    public static final class AppIndexIconResult {

        public final int resultCode;

        public final AppIndexIconRsp response;

        public AppIndexIconResult(int resultCode, AppIndexIconRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class AppIndexIconRequest extends TafRequest<AppIndexIconResult> {

        public AppIndexIconRequest(Context context, String appKey) {
            super(context, appKey, "getAppIndexIcon");
        }

        /**
         * Adds nothing to the packet, so the call is identified only by the function name set in
         * the constructor and no "req" entry is sent.
         */
        @Override
        public void buildRequest(WupPacket packet) {
        }

        @Override
        public AppIndexIconResult parseResponse(WupPacket packet) {
            return new AppIndexIconResult(packet.get("", 0), packet.get("rsp", new AppIndexIconRsp()));
        }
    }

    public static final class BasicIconResult {

        public final int resultCode;

        public final AppIndexIconRsp response;

        public BasicIconResult(int resultCode, AppIndexIconRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an IconInfoReq to "getBasicIconInfo"; PriorityIconRequest sends the same type but
     * decodes SendModuleICONRsp, so the two results are not interchangeable.
     */
    public static final class BasicIconRequest extends TafRequest<BasicIconResult> {

        private final IconInfoReq request;

        public BasicIconRequest(Context context, String appKey, IconInfoReq request) {
            super(context, appKey, "getBasicIconInfo");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public BasicIconResult parseResponse(WupPacket packet) {
            return new BasicIconResult(packet.get("", 0), packet.get("rsp", new AppIndexIconRsp()));
        }
    }

    /**
     * Result of getModuleICON; the module, priority and send-module calls all decode into
     * SendModuleICONRsp.
     */
    public static final class ModuleIconResult {

        public final int resultCode;

        public final SendModuleICONRsp response;

        public ModuleIconResult(int resultCode, SendModuleICONRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class ModuleIconRequest extends TafRequest<ModuleIconResult> {

        private final GetModuleICONReq request;

        public ModuleIconRequest(Context context, String appKey, GetModuleICONReq request) {
            super(context, appKey, "getModuleICON");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public ModuleIconResult parseResponse(WupPacket packet) {
            return new ModuleIconResult(packet.get("", 0), packet.get("rsp", new SendModuleICONRsp()));
        }
    }

    public static final class PriorityIconResult {

        public final int resultCode;

        public final SendModuleICONRsp response;

        public PriorityIconResult(int resultCode, SendModuleICONRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class PriorityIconRequest extends TafRequest<PriorityIconResult> {

        private final IconInfoReq request;

        public PriorityIconRequest(Context context, String appKey, IconInfoReq request) {
            super(context, appKey, "getPriorityIconInfo");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public PriorityIconResult parseResponse(WupPacket packet) {
            return new PriorityIconResult(packet.get("", 0), packet.get("rsp", new SendModuleICONRsp()));
        }
    }

    public static final class SendModuleIconResult {

        public final int resultCode;

        public final SendModuleICONRsp response;

        public SendModuleIconResult(int resultCode, SendModuleICONRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends a SendModuleICONReq to "sendModuleICON" and decodes the reply as SendModuleICONRsp.
     */
    public static final class SendModuleIconRequest extends TafRequest<SendModuleIconResult> {

        private final SendModuleICONReq request;

        public SendModuleIconRequest(Context context, String appKey, SendModuleICONReq request) {
            super(context, appKey, "sendModuleICON");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public SendModuleIconResult parseResponse(WupPacket packet) {
            return new SendModuleIconResult(packet.get("", 0), packet.get("rsp", new SendModuleICONRsp()));
        }
    }

    /**
     * Keeps the application Context instead of the one given, so requests made later do not hold a
     * shorter-lived Context such as an Activity; a null context throws here.
     */
    public IconApi(Context context, String appKey) {
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * Each factory call builds a new request around the given payload; nothing is cached or
     * reused.
     */
    public AppIconMoreRequest newGetAppIconMoreRequest(getAppIconMoreReq request) {
        return new AppIconMoreRequest(appContext, appKey, request);
    }

    /**
     * No payload parameter, because the matching request sends none.
     */
    public AppIndexIconRequest newGetAppIndexIconRequest() {
        return new AppIndexIconRequest(appContext, appKey);
    }

    public BasicIconRequest newGetBasicIconInfoRequest(IconInfoReq request) {
        return new BasicIconRequest(appContext, appKey, request);
    }

    public ModuleIconRequest newGetModuleICONRequest(GetModuleICONReq request) {
        return new ModuleIconRequest(appContext, appKey, request);
    }

    public PriorityIconRequest newGetPriorityIconInfoRequest(IconInfoReq request) {
        return new PriorityIconRequest(appContext, appKey, request);
    }

    public SendModuleIconRequest newSendModuleICONRequest(SendModuleICONReq request) {
        return new SendModuleIconRequest(appContext, appKey, request);
    }
}
