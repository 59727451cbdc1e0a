/*
 * Builds requests to the remote function "getStockFactor". The API object keeps the application
 * context and a service name and passes both, with the caller's HStockFactorReq, to
 * StockFactorRequest. That request puts the struct under "stReq" and turns the int code and the
 * "stRsp" reply into an immutable StockFactorResult.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class StockFactorApi {
    private final Context appContext;
    private final String serviceName;

    public StockFactorApi(Context context, String serviceName) {
        // A null context fails here with a NullPointerException instead of when a request is
        // built.
        this.appContext = context.getApplicationContext();
        this.serviceName = serviceName;
    }

    public StockFactorRequest newGetStockFactorRequest(HStockFactorReq req) {
        return new StockFactorRequest(appContext, serviceName, req);
    }

    public static final class StockFactorResult {
        public final int resultCode;
        public final HStockFactorRsp response;

        public StockFactorResult(int resultCode, HStockFactorRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    public static final class StockFactorRequest extends TafRequest<StockFactorResult> {
        private final HStockFactorReq request;

        public StockFactorRequest(Context context, String serviceName, HStockFactorReq request) {
            super(context, serviceName, "getStockFactor");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", request);
        }

        @Override
        public StockFactorResult parseResponse(WupPacket wupPacket) {
            // The code is read with default 0 and the reply with a freshly allocated
            // HStockFactorRsp as its default.
            return new StockFactorResult(wupPacket.get("", 0), wupPacket.get("stRsp", new HStockFactorRsp()));
        }
    }
}
