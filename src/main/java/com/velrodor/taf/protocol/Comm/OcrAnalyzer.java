/*
 * Sends an OCRReq through the TAF network layer under the function name "analy" and turns the
 * reply packet into an OcrResult. OcrAnalyzer holds the application context and key, and
 * newAnalyRequest creates one request object per call. buildRequest puts the OCRReq under "req",
 * and parseResponse reads an int and the OCRRsp stored under "rsp".
 */
package com.velrodor.taf.protocol.Comm;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class OcrAnalyzer {

    private final Context appContext;
    private final String appKey;

    public static final class OcrResult {

        public final int code;
        public final OCRRsp rsp;

        public OcrResult(int code, OCRRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }


    public static final class OcrAnalyRequest extends TafRequest<OcrResult> {

        private final OCRReq request;


        public OcrAnalyRequest(Context context, String appKey, OCRReq req) {
            super(context, appKey, "analy");
            this.request = req;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", request);
        }

        @Override
        public OcrResult parseResponse(WupPacket wupPacket) {
            int code = wupPacket.get("", 0);
            OCRRsp rsp = wupPacket.get("rsp", new OCRRsp());
            return new OcrResult(code, rsp);
        }
    }

    public OcrAnalyzer(Context context, String appKey) {
        // Keeps the application context rather than the caller's, so requests built later do not
        // hold on to a short-lived context.
        appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    public OcrAnalyRequest newAnalyRequest(OCRReq req) {
        return new OcrAnalyRequest(appContext, appKey, req);
    }
}
