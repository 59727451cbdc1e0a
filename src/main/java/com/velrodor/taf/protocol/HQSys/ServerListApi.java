/*
 * Builds a single kind of request, to the remote function "serverList". The API object stores the
 * application context and a service name, and hands both with an HServerListReq to
 * ServerListRequest. That request writes the struct under "stReq" and parses "stRsp" plus an int
 * code into ServerListResult.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class ServerListApi {
    private final Context appContext;
    private final String serviceName;

    public ServerListApi(Context context, String serviceName) {
        // Only the application context is kept; a null context fails here with a
        // NullPointerException.
        this.appContext = context.getApplicationContext();
        this.serviceName = serviceName;
    }

    public ServerListRequest newServerListRequest(HServerListReq req) {
        return new ServerListRequest(appContext, serviceName, req);
    }

    public static final class ServerListResult {
        public final int resultCode;
        public final HServerListRsp response;

        public ServerListResult(int resultCode, HServerListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class ServerListRequest extends TafRequest<ServerListResult> {
        private final HServerListReq request;

        public ServerListRequest(Context context, String serviceName, HServerListReq request) {
            super(context, serviceName, "serverList");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public ServerListResult parseResponse(WupPacket wupPacket) {
            // A new HServerListRsp is allocated as the default argument on each parse.
            return new ServerListResult(wupPacket.get("", 0), wupPacket.get("stRsp", new HServerListRsp()));
        }
    }
}
