/*
 * Creates the single notifyOp request, bound to the application context and service key. It writes
 * a NotifyOpReq under "req" and decodes an int result code, with 0 as the default argument, plus a
 * NotifyOpRes read under "res" rather than "rsp".
 */
package com.velrodor.taf.protocol.News;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class NotifyOpFactory {
    private final Context appContext;
    private final String serviceKey;

    public NotifyOpFactory(Context context, String serviceKey) {
        // The application context is kept so a long-lived factory does not hold a short-lived
        // context.
        appContext = context.getApplicationContext();
        this.serviceKey = serviceKey;
    }

    public NotifyOpRequest newNotifyOpRequest(NotifyOpReq request) {
        return new NotifyOpRequest(appContext, serviceKey, request);
    }

    public static final class NotifyOpRequest extends TafRequest<NotifyOpResponse> {
        private final NotifyOpReq request;

        public NotifyOpRequest(Context context, String serviceKey, NotifyOpReq request) {
            super(context, serviceKey, "notifyOp");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public NotifyOpResponse parseResponse(WupPacket packet) {
            // The body key is "res", unlike the "rsp" used by the news operations; a fresh empty
            // NotifyOpRes is passed to get on each parse.
            return new NotifyOpResponse(packet.get("", 0), packet.get("res", new NotifyOpRes()));
        }
    }

    public static final class NotifyOpResponse {
        public final int resultCode;
        public final NotifyOpRes response;

        public NotifyOpResponse(int resultCode, NotifyOpRes response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }
}
