/*
 * Creates upload requests that share one application context and one app key. ReportRequest sends
 * a StatEventList under "data" to the "report" function. ReportEventStreamRequest sends an
 * EventStreamReq under "req" to "reportEventStream". Each reads back only the integer under the
 * empty key and wraps it in its own one-field result class.
 */
package com.velrodor.taf.protocol.Base;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class StatReporter {

    private final Context context;
    private final String appKey;

    public StatReporter(Context context, String appKey) {
        // Keeps the application context, not the caller's, so reporters do not pin a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public ReportRequest newReportRequest(StatEventList data) {
        return new ReportRequest(context, appKey, data);
    }

    public ReportEventStreamRequest newReportEventStreamRequest(EventStreamReq request) {
        return new ReportEventStreamRequest(context, appKey, request);
    }

    /**
     * Holds only the integer code from the reply. No other data from the response is kept.
     */
    public static final class ReportEventStreamRsp {
        public final int result;

        public ReportEventStreamRsp(int result) {
            this.result = result;
        }
    }

    public static final class ReportEventStreamRequest extends TafRequest<ReportEventStreamRsp> {

        private final EventStreamReq request;

        public ReportEventStreamRequest(Context context, String appKey, EventStreamReq request) {
            super(context, appKey, "reportEventStream");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // The request body is put under "req", the key that pairs with the "reportEventStream"
            // function named in the constructor.
            wupPacket.put("req", request);
        }

        @Override
        public ReportEventStreamRsp parseResponse(WupPacket wupPacket) {
            // 0 is passed as the second argument of get, which also makes the value read as an
            // int.
            return new ReportEventStreamRsp(wupPacket.get("", 0));
        }
    }

    public static final class ReportRsp {
        public final int result;

        public ReportRsp(int result) {
            this.result = result;
        }
    }

    public static final class ReportRequest extends TafRequest<ReportRsp> {

        private final StatEventList data;

        public ReportRequest(Context context, String appKey, StatEventList data) {
            super(context, appKey, "report");
            this.data = data;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // The whole StatEventList goes in as one value under "data", so its writeTo decides
            // the tag layout.
            wupPacket.put("data", data);
        }

        @Override
        public ReportRsp parseResponse(WupPacket wupPacket) {
            // Like the stream request, this reads only the integer under the empty key, with 0
            // passed to get.
            return new ReportRsp(wupPacket.get("", 0));
        }
    }
}
