/*
 * Builds typed calls for four subscription operations on one remote servant. A factory instance
 * keeps the application context and the servant name, and each new* method wraps a caller-supplied
 * request struct in a fresh TafRequest subclass bound to those two values and to a fixed function
 * name. Each request class fills an outgoing WupPacket by putting its struct under "stReq". It
 * turns a reply WupPacket into a small result holder: an int code read under the empty-string key,
 * plus, for the two query calls, a response struct read under "stRsp".
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

final public class HQSubscriptionRequestFactory {

    /**
     * Holds the application-wide context obtained in the constructor rather than the caller's own
     * context, and hands it to every request this factory creates.
     */
    private final Context appContext;
    private final String servant;

    /**
     * getApplicationContext is called at once, so a null context throws NullPointerException here
     * rather than later. The servant is stored as given and becomes the service name of every
     * request.
     */
    public HQSubscriptionRequestFactory(Context context, String servant) {
        appContext = context.getApplicationContext();
        this.servant = servant;
    }

    /**
     * Each new* call builds a new request object and caches nothing. The request stores the req
     * argument itself, not a copy, so one struct passed to two calls is shared by both requests.
     */
    public BatchDelSubRequest newBatchDelSubRequest(HBatchDelSubReq req) {
        return new BatchDelSubRequest(appContext, servant, req);
    }

    public GetUserStockSubRequest newGetUserStockSubRequest(HGetUserStockSubReq req) {
        return new GetUserStockSubRequest(appContext, servant, req);
    }

    public GetUserSubRequest newGetUserSubRequest(HGetUserSubReq req) {
        return new GetUserSubRequest(appContext, servant, req);
    }

    public SubAlarmExRequest newSubAlarmExRequest(HSubAlarmExReq req) {
        return new SubAlarmExRequest(appContext, servant, req);
    }

    /**
     * Holds only the status code, because SubAlarmExRequest.parseResponse reads nothing else from
     * the reply.
     */
    final public static class SubAlarmExResult {
        final public int code;

        public SubAlarmExResult(int code) {
            this.code = code;
        }
    }

    final public static class SubAlarmExRequest extends TafRequest<SubAlarmExResult> {

        /**
         * The struct handed to the constructor; buildRequest puts this same object into the
         * outgoing packet.
         */
        private final HSubAlarmExReq subAlarmExReq;

        public SubAlarmExRequest(Context context, String serviceName, HSubAlarmExReq subAlarmExReq) {
            super(context, serviceName, "subAlarmEx");
            this.subAlarmExReq = subAlarmExReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", subAlarmExReq);
        }

        @Override
        public SubAlarmExResult parseResponse(WupPacket wupPacket) {
            // Only the code is read, with 0 passed as its default; no response struct is decoded
            // for this call.
            return new SubAlarmExResult(
                    wupPacket.get("", 0)
            );
        }
    }

    final public static class GetUserSubResult {
        final public int code;
        /**
         * The decoded reply body, taken from the "stRsp" entry of the response packet.
         */
        final public HGetUserSubRsp userSubRsp;

        public GetUserSubResult(int code, HGetUserSubRsp userSubRsp) {
            this.code = code;
            this.userSubRsp = userSubRsp;
        }
    }

    final public static class GetUserSubRequest extends TafRequest<GetUserSubResult> {

        private final HGetUserSubReq userSubReq;

        public GetUserSubRequest(Context context, String serviceName, HGetUserSubReq userSubReq) {
            super(context, serviceName, "getUserSub");
            this.userSubReq = userSubReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", userSubReq);
        }

        @Override
        public GetUserSubResult parseResponse(WupPacket wupPacket) {
            // The default HGetUserSubRsp is created on every parse, even when the reply carries a
            // body, because Java evaluates each argument before get runs.
            return new GetUserSubResult(
                    wupPacket.get("", 0),
                    wupPacket.get("stRsp", new HGetUserSubRsp())
            );
        }
    }

    final public static class GetUserStockSubResult {
        final public int code;
        final public HGetUserStockSubRsp userStockSubRsp;

        public GetUserStockSubResult(int code, HGetUserStockSubRsp userStockSubRsp) {
            this.code = code;
            this.userStockSubRsp = userStockSubRsp;
        }
    }

    final public static class GetUserStockSubRequest extends TafRequest<GetUserStockSubResult> {

        private final HGetUserStockSubReq userStockSubReq;

        public GetUserStockSubRequest(Context context, String serviceName, HGetUserStockSubReq userStockSubReq) {
            super(context, serviceName, "getUserStockSub");
            this.userStockSubReq = userStockSubReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", userStockSubReq);
        }

        @Override
        public GetUserStockSubResult parseResponse(WupPacket wupPacket) {
            // Same pattern as getUserSub: the code comes from the empty-string key with default 0,
            // and the body comes from "stRsp" with a fresh HGetUserStockSubRsp as default.
            return new GetUserStockSubResult(
                    wupPacket.get("", 0),
                    wupPacket.get("stRsp", new HGetUserStockSubRsp())
            );
        }
    }

    /**
     * Like SubAlarmExResult, this carries only the status code.
     */
    final public static class BatchDelSubResult {
        final public int code;

        public BatchDelSubResult(int code) {
            this.code = code;
        }
    }

    final public static class BatchDelSubRequest extends TafRequest<BatchDelSubResult> {

        private final HBatchDelSubReq batchDelSubReq;

        public BatchDelSubRequest(Context context, String serviceName, HBatchDelSubReq batchDelSubReq) {
            super(context, serviceName, "batchDelSub");
            this.batchDelSubReq = batchDelSubReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", batchDelSubReq);
        }

        @Override
        public BatchDelSubResult parseResponse(WupPacket wupPacket) {
            // batchDelSub reads only the code and decodes no response struct.
            return new BatchDelSubResult(
                    wupPacket.get("", 0)
            );
        }
    }
}
