/*
 * Builds the two network calls that send a CheckUpgradeReq and unpack a CheckUpgradeRsp. Each
 * request class passes its remote function name to TafRequest and stores the request under the key
 * "req" in buildRequest. In parseResponse, each wraps the returned int and the "rsp" struct in an
 * immutable result holder. The two pairs differ only in the function name, "checkUpgrade" or
 * "checkWinPC", and in their result types.
 */
package com.velrodor.taf.protocol.upgrade;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class UpgradeRequestFactory {

    private final Context context;
    private final String appId;

    public UpgradeRequestFactory(Context context, String appId) {
        // Keeping the application context instead of the caller's avoids holding an Activity alive
        // through requests created later. The context passed in must be non-null.
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public CheckUpgradeRequest newCheckUpgradeRequest(CheckUpgradeReq req) {
        return new CheckUpgradeRequest(context, appId, req);
    }

    public CheckWinPCRequest newCheckWinPCRequest(CheckUpgradeReq req) {
        return new CheckWinPCRequest(context, appId, req);
    }

    public static final class CheckUpgradeRequest extends TafRequest<CheckUpgradeResponse> {

        private final CheckUpgradeReq req;

        public CheckUpgradeRequest(Context context, String appId, CheckUpgradeReq req) {
            super(context, appId, "checkUpgrade");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket request) {
            request.put("req", req);
        }

        @Override
        public CheckUpgradeResponse parseResponse(WupPacket response) {
            // Both values are read with defaults: 0 for the int and a fresh CheckUpgradeRsp for
            // the struct. Those defaults are what the caller receives for any entry the packet
            // lacks.
            return new CheckUpgradeResponse(response.get("", 0), response.get("rsp", new CheckUpgradeRsp()));
        }
    }

    public static final class CheckUpgradeResponse {
        public final int ret;
        public final CheckUpgradeRsp rsp;

        public CheckUpgradeResponse(int ret, CheckUpgradeRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }

    public static final class CheckWinPCRequest extends TafRequest<CheckWinPCResponse> {

        private final CheckUpgradeReq req;

        public CheckWinPCRequest(Context context, String appId, CheckUpgradeReq req) {
            super(context, appId, "checkWinPC");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket request) {
            request.put("req", req);
        }

        @Override
        public CheckWinPCResponse parseResponse(WupPacket response) {
            return new CheckWinPCResponse(response.get("", 0), response.get("rsp", new CheckUpgradeRsp()));
        }
    }

    public static final class CheckWinPCResponse {
        public final int ret;
        public final CheckUpgradeRsp rsp;

        public CheckWinPCResponse(int ret, CheckUpgradeRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}
