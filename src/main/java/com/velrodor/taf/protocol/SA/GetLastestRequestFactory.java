/*
 * Builds getLastest remote calls: the factory keeps the application context and a key, and each
 * newGetLastestRequest call wraps a getLastestReq in a new GetLastestCall. The call puts the
 * request into the outgoing WupPacket under "req". From the reply it reads a return code and a
 * getLastestRsp into a GetLastestResult.
 */
package com.velrodor.taf.protocol.SA;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class GetLastestRequestFactory {
    private final String key;
    private final Context appContext;

    public GetLastestRequestFactory(Context context, String key) {
        // The application context is kept instead of the caller's context, so the factory does not
        // hold on to a shorter-lived context such as an Activity.
        appContext = context.getApplicationContext();
        this.key = key;
    }

    public GetLastestCall newGetLastestRequest(getLastestReq req) {
        return new GetLastestCall(appContext, key, req);
    }

    public static final class GetLastestResult {
        public final int ret;
        public final getLastestRsp response;

        public GetLastestResult(int ret, getLastestRsp response) {
            this.ret = ret;
            this.response = response;
        }
    }

    public static final class GetLastestCall extends TafRequest<GetLastestResult> {
        private final getLastestReq request;

        public GetLastestCall(Context context, String key, getLastestReq request) {
            super(context, key, "getLastest");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public GetLastestResult parseResponse(WupPacket packet) {
            return new GetLastestResult(
                    packet.get("", 0),
                    packet.get("rsp", new getLastestRsp()));
        }
    }
}
