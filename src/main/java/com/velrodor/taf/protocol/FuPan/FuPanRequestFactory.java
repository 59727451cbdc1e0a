/*
 * Builds typed remote-call objects for one service: each factory method binds the shared
 * application context and service name to a request holder, and each holder extends TafRequest
 * with a fixed operation name. The path is always the same: a caller passes a payload to a factory
 * method, the returned request stores it, buildRequest writes it into an outgoing WupPacket, and
 * parseResponse turns a reply WupPacket into an immutable result holding an int code and, for most
 * calls, a typed response. The factory itself keeps only two final fields, so one instance can be
 * shared and reused for any number of requests.
 */
package com.velrodor.taf.protocol.FuPan;

import android.content.Context;
import com.velrodor.taf.protocol.IC.SPushBlockChangeDataNew;
import com.velrodor.taf.protocol.IC.SPushLeadBlkInfo;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

/**
 * Every factory method hands the same stored context and service name to a new request, so all
 * requests made by one factory address the same service; to reach another service, construct
 * another factory rather than changing fields, which are final.
 */
public final class FuPanRequestFactory {

    /**
     * Holds the application context rather than the caller's context, so a factory kept in a
     * long-lived place does not keep an Activity or other short-lived component reachable.
     */
    private final Context appContext;
    /**
     * Passed unchanged to every request's super constructor; it is not checked here, so a null or
     * wrong name only shows up when a request is used.
     */
    private final String serviceName;

    /**
     * A null context fails at once on getApplicationContext with a NullPointerException, before
     * any field is set, so a factory never exists with a null appContext from this path.
     */
    public FuPanRequestFactory(Context context, String serviceName) {
        // getApplicationContext returns the process-wide context, which lives as long as the app,
        // so storing it here cannot leak the component that built the factory.
        appContext = context.getApplicationContext();
        this.serviceName = serviceName;
    }

    /**
     * Each call returns a new request object; nothing is cached, so two calls with the same
     * payload give two independent requests that share only the payload reference.
     */
    public BatchStockPoolRequest newBatchStockPoolRequest(FBatchStockPoolReq req) {
        return new BatchStockPoolRequest(appContext, serviceName, req);
    }

    /**
     * The returned type is BatchSubDragonHeadStockRequest, and its parseResponse yields a
     * SubDragonHeadStockResult, so callers should expect that result class rather than one with a
     * Batch prefix.
     */
    public BatchSubDragonHeadStockRequest newBatchSubDragonHeadStockRequest(FBatchSubDragonHeadStockReq req) {
        return new BatchSubDragonHeadStockRequest(appContext, serviceName, req);
    }

    /**
     * The payload reference is stored as given; changes the caller makes to req before
     * buildRequest runs will be what gets written into the packet.
     */
    public BlkCurUnZTRequest newBlkCurUnZTRequest(FBlkCurUnZTReq req) {
        return new BlkCurUnZTRequest(appContext, serviceName, req);
    }

    public BlkCurZTRequest newBlkCurZTRequest(FBlkCurZTReq req) {
        return new BlkCurZTRequest(appContext, serviceName, req);
    }

    public BlkCurrentRequest newBlkCurrentRequest(FBlkCurrentReq req) {
        return new BlkCurrentRequest(appContext, serviceName, req);
    }

    /**
     * Same pattern as its neighbours: only the operation name and the request and response types
     * differ, here "blkHisTurn" with FBlkHisTurnReq and FBlkHisTurnRsp.
     */
    public BlkHisTurnRequest newBlkHisTurnRequest(FBlkHisTurnReq req) {
        return new BlkHisTurnRequest(appContext, serviceName, req);
    }

    public BlkLastHisRequest newBlkLastHisRequest(FBlkLastHisReq req) {
        return new BlkLastHisRequest(appContext, serviceName, req);
    }

    public BlkStockHisRequest newBlkStockHisRequest(FBlkStockHisReq req) {
        return new BlkStockHisRequest(appContext, serviceName, req);
    }

    public BlkTimeHisRequest newBlkTimeHisRequest(FBlkTimeHisReq req) {
        return new BlkTimeHisRequest(appContext, serviceName, req);
    }

    public BoardDetailRequest newBoardDetailRequest(FBoardDetailReq req) {
        return new BoardDetailRequest(appContext, serviceName, req);
    }

    /**
     * The method name carries a Get prefix that mirrors the operation string "getBlkChanges",
     * while the class it returns drops that prefix; the same holds for the other newGet methods
     * below.
     */
    public BlkChangesRequest newGetBlkChangesRequest(FBlkChangesReq req) {
        return new BlkChangesRequest(appContext, serviceName, req);
    }

    public HisFactorRequest newGetHisFactorDataRequest(FHisFactorReq req) {
        return new HisFactorRequest(appContext, serviceName, req);
    }

    /**
     * For example, newGetLeadBlkByDateRequest(req) gives a LeadBlkRequest whose operation is
     * "getLeadBlkByDate"; building puts req under "stReq", and parsing returns a LeadBlkResult
     * holding the int code and an FLeadBlkRsp.
     */
    public LeadBlkRequest newGetLeadBlkByDateRequest(FLeadBlkReq req) {
        return new LeadBlkRequest(appContext, serviceName, req);
    }

    public StockPoolFBoardPeriodRequest newGetStockPoolFBoardPeriodRequest(FStockPoolFBoardPeriodReq req) {
        return new StockPoolFBoardPeriodRequest(appContext, serviceName, req);
    }

    public SubNewStockRequest newGetSubNewStockRequest(FSubNewStockReq req) {
        return new SubNewStockRequest(appContext, serviceName, req);
    }

    public ZTModelStockRequest newGetZTModelStockRequest(FZTModelStockReq req) {
        return new ZTModelStockRequest(appContext, serviceName, req);
    }

    public ZTTrendStockRequest newGetZTTrendStockRequest(FZTTrendStockReq req) {
        return new ZTTrendStockRequest(appContext, serviceName, req);
    }

    /**
     * Takes the same FMarketTrendReq type as newMarketTrendVecRequest; the two differ only in
     * operation name and in whether the reply is read as FMarketTrendRsp or FMarketTrendVecRsp.
     */
    public MarketTrendRequest newMarketTrendRequest(FMarketTrendReq req) {
        return new MarketTrendRequest(appContext, serviceName, req);
    }

    /**
     * Passing one FMarketTrendReq instance to both this and newMarketTrendRequest is allowed by
     * the code, since each request only keeps a reference and writes it during its own
     * buildRequest.
     */
    public MarketTrendVecRequest newMarketTrendVecRequest(FMarketTrendReq req) {
        return new MarketTrendVecRequest(appContext, serviceName, req);
    }

    /**
     * The push factory methods take a payload that is not one of the F-prefixed request types, and
     * each writes it under its own key instead of "stReq"; their results carry only the int code.
     */
    public PushBlockChangeDataNewRequest newPushBlockChangeDataNewRequest(SPushBlockChangeDataNew spbcdn) {
        return new PushBlockChangeDataNewRequest(appContext, serviceName, spbcdn);
    }

    public PushLeadBlkInfoRequest newPushLeadBlkInfoRequest(SPushLeadBlkInfo info) {
        return new PushLeadBlkInfoRequest(appContext, serviceName, info);
    }

    /**
     * The int is captured by value at this call, so later changes to the caller's variable do not
     * affect the request; no range or sign check is done, so zero or a negative number is sent as
     * it is.
     */
    public PushNewTradeDateRequest newPushNewTradeDateRequest(int newDate) {
        return new PushNewTradeDateRequest(appContext, serviceName, newDate);
    }

    public StockPoolRequest newStockPoolRequest(FStockPoolReq req) {
        return new StockPoolRequest(appContext, serviceName, req);
    }

    /**
     * Pairs the int code with the decoded FStockPoolRsp; both fields are final and set once, so a
     * result cannot be re-pointed after parseResponse builds it, though the response object itself
     * is not made immutable here.
     */
    public static final class StockPoolResult {
        public final int resultCode;
        public final FStockPoolRsp response;

        public StockPoolResult(int resultCode, FStockPoolRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * The operation name "stockPool" is fixed in the constructor, and the request body is the
     * FStockPoolReq given at construction; one instance describes exactly one call.
     */
    public static final class StockPoolRequest extends TafRequest<StockPoolResult> {
        private final FStockPoolReq request;

        public StockPoolRequest(Context context, String serviceName, FStockPoolReq request) {
            // The third argument to the TafRequest constructor is the operation name for this
            // call; each request class in this file passes its own literal, and that literal is
            // the only thing tying the class to a server operation.
            super(context, serviceName, "stockPool");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // Writes the whole request object under the key "stReq"; the response is later read
            // from "stRsp", and every non-push request here uses these same two keys.
            packet.put("stReq", request);
        }

        @Override
        public StockPoolResult parseResponse(WupPacket packet) {
            // Two reads build the result: an int read with 0 as its default argument becomes
            // resultCode, and a value under "stRsp" is read with a fresh FStockPoolRsp as its
            // default; the default instance also gives the generic get its target type.
            return new StockPoolResult(packet.get("", 0), packet.get("stRsp", new FStockPoolRsp()));
        }
    }

    /**
     * Carries only the int code, because the pushNewTradeDate reply is not read for any body.
     */
    public static final class PushNewTradeDateResult {
        public final int resultCode;

        public PushNewTradeDateResult(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /**
     * Unlike the struct-based requests, this one keeps a primitive int, so there is no shared
     * payload object between the caller and the request.
     */
    public static final class PushNewTradeDateRequest extends TafRequest<PushNewTradeDateResult> {
        private final int newDate;

        public PushNewTradeDateRequest(Context context, String serviceName, int newDate) {
            super(context, serviceName, "pushNewTradeDate");
            this.newDate = newDate;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // Sent under the key "iNewDate" rather than "stReq"; changing this key would change
            // what the server receives, so it must match the operation's parameter name.
            packet.put("iNewDate", newDate);
        }

        @Override
        public PushNewTradeDateResult parseResponse(WupPacket packet) {
            // Only the int code is read, again with 0 as its default argument; nothing else in the
            // reply packet is looked at.
            return new PushNewTradeDateResult(packet.get("", 0));
        }
    }

    /**
     * Same shape as PushNewTradeDateResult: a single final int code with no response body.
     */
    public static final class PushLeadBlkInfoResult {
        public final int resultCode;

        public PushLeadBlkInfoResult(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /**
     * Sends one SPushLeadBlkInfo under "sPushLeadBlkInfo" to the "pushLeadBlkInfo" operation and
     * reads back just a code.
     */
    public static final class PushLeadBlkInfoRequest extends TafRequest<PushLeadBlkInfoResult> {
        private final SPushLeadBlkInfo leadBlkInfo;

        public PushLeadBlkInfoRequest(Context context, String serviceName, SPushLeadBlkInfo leadBlkInfo) {
            super(context, serviceName, "pushLeadBlkInfo");
            this.leadBlkInfo = leadBlkInfo;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // The key differs from the other push requests, so each push class must keep its own
            // key literal; copying another class's key would send the payload under a name the
            // operation does not read.
            packet.put("sPushLeadBlkInfo", leadBlkInfo);
        }

        @Override
        public PushLeadBlkInfoResult parseResponse(WupPacket packet) {
            return new PushLeadBlkInfoResult(packet.get("", 0));
        }
    }

    /**
     * Result for the pushBlockChangeDataNew call, holding only the code from the reply.
     */
    public static final class PushBlockChangeDataNewResult {
        public final int resultCode;

        public PushBlockChangeDataNewResult(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /**
     * Stores the SPushBlockChangeDataNew reference; the payload is read from this field when
     * buildRequest runs, not when the request is constructed.
     */
    public static final class PushBlockChangeDataNewRequest extends TafRequest<PushBlockChangeDataNewResult> {
        private final SPushBlockChangeDataNew blockChangeData;

        public PushBlockChangeDataNewRequest(Context context, String serviceName, SPushBlockChangeDataNew blockChangeData) {
            super(context, serviceName, "pushBlockChangeDataNew");
            this.blockChangeData = blockChangeData;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            // Writes the block change payload under "sPushBlockChangeDataNew", the key that
            // matches this operation.
            packet.put("sPushBlockChangeDataNew", blockChangeData);
        }

        @Override
        public PushBlockChangeDataNewResult parseResponse(WupPacket packet) {
            return new PushBlockChangeDataNewResult(packet.get("", 0));
        }
    }

    /**
     * Wraps the code and an FMarketTrendVecRsp; compare MarketTrendResult, which comes from the
     * same request type but a different response type.
     */
    public static final class MarketTrendVecResult {
        public final int resultCode;
        public final FMarketTrendVecRsp response;

        public MarketTrendVecResult(int resultCode, FMarketTrendVecRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Uses the "marketTrendVec" operation; the request body is an FMarketTrendReq, the same type
     * that MarketTrendRequest sends.
     */
    public static final class MarketTrendVecRequest extends TafRequest<MarketTrendVecResult> {
        private final FMarketTrendReq request;

        public MarketTrendVecRequest(Context context, String serviceName, FMarketTrendReq request) {
            super(context, serviceName, "marketTrendVec");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public MarketTrendVecResult parseResponse(WupPacket packet) {
            // The default passed for "stRsp" is an FMarketTrendVecRsp, so the reply is read as the
            // vector form; passing an FMarketTrendRsp here instead would change the type that get
            // is asked to produce.
            return new MarketTrendVecResult(packet.get("", 0), packet.get("stRsp", new FMarketTrendVecRsp()));
        }
    }

    /**
     * Result of the "marketTrend" call, pairing the code with an FMarketTrendRsp.
     */
    public static final class MarketTrendResult {
        public final int resultCode;
        public final FMarketTrendRsp response;

        public MarketTrendResult(int resultCode, FMarketTrendRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends FMarketTrendReq to "marketTrend"; the reply type is the only thing that sets it apart
     * from MarketTrendVecRequest.
     */
    public static final class MarketTrendRequest extends TafRequest<MarketTrendResult> {
        private final FMarketTrendReq request;

        public MarketTrendRequest(Context context, String serviceName, FMarketTrendReq request) {
            super(context, serviceName, "marketTrend");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public MarketTrendResult parseResponse(WupPacket packet) {
            return new MarketTrendResult(packet.get("", 0), packet.get("stRsp", new FMarketTrendRsp()));
        }
    }

    /**
     * Result for the getZTTrendStock operation; the code and response are read together in one
     * parseResponse call.
     */
    public static final class ZTTrendStockResult {
        public final int resultCode;
        public final FZTTrendStockRsp response;

        public ZTTrendStockResult(int resultCode, FZTTrendStockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * The operation name "getZTTrendStock" matches the factory method newGetZTTrendStockRequest,
     * even though the class drops the Get prefix.
     */
    public static final class ZTTrendStockRequest extends TafRequest<ZTTrendStockResult> {
        private final FZTTrendStockReq request;

        public ZTTrendStockRequest(Context context, String serviceName, FZTTrendStockReq request) {
            super(context, serviceName, "getZTTrendStock");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public ZTTrendStockResult parseResponse(WupPacket packet) {
            // A fresh FZTTrendStockRsp is allocated on every parse as the default argument,
            // whether or not the packet holds a value under "stRsp".
            return new ZTTrendStockResult(packet.get("", 0), packet.get("stRsp", new FZTTrendStockRsp()));
        }
    }

    public static final class ZTModelStockResult {
        public final int resultCode;
        public final FZTModelStockRsp response;

        public ZTModelStockResult(int resultCode, FZTModelStockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Same stReq and stRsp pattern for the "getZTModelStock" operation, with FZTModelStockReq
     * going out and FZTModelStockRsp coming back.
     */
    public static final class ZTModelStockRequest extends TafRequest<ZTModelStockResult> {
        private final FZTModelStockReq request;

        public ZTModelStockRequest(Context context, String serviceName, FZTModelStockReq request) {
            super(context, serviceName, "getZTModelStock");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public ZTModelStockResult parseResponse(WupPacket packet) {
            return new ZTModelStockResult(packet.get("", 0), packet.get("stRsp", new FZTModelStockRsp()));
        }
    }

    public static final class SubNewStockResult {
        public final int resultCode;
        public final FSubNewStockRsp response;

        public SubNewStockResult(int resultCode, FSubNewStockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Targets "getSubNewStock"; the class keeps the caller's FSubNewStockReq reference and writes
     * it unchanged.
     */
    public static final class SubNewStockRequest extends TafRequest<SubNewStockResult> {
        private final FSubNewStockReq request;

        public SubNewStockRequest(Context context, String serviceName, FSubNewStockReq request) {
            super(context, serviceName, "getSubNewStock");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public SubNewStockResult parseResponse(WupPacket packet) {
            return new SubNewStockResult(packet.get("", 0), packet.get("stRsp", new FSubNewStockRsp()));
        }
    }

    public static final class StockPoolFBoardPeriodResult {
        public final int resultCode;
        public final FStockPoolFBoardPeriodRsp response;

        public StockPoolFBoardPeriodResult(int resultCode, FStockPoolFBoardPeriodRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends FStockPoolFBoardPeriodReq to "getStockPoolFBoardPeriod"; the reply is decoded into
     * FStockPoolFBoardPeriodRsp with a fresh instance as its default.
     */
    public static final class StockPoolFBoardPeriodRequest extends TafRequest<StockPoolFBoardPeriodResult> {
        private final FStockPoolFBoardPeriodReq request;

        public StockPoolFBoardPeriodRequest(Context context, String serviceName, FStockPoolFBoardPeriodReq request) {
            super(context, serviceName, "getStockPoolFBoardPeriod");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public StockPoolFBoardPeriodResult parseResponse(WupPacket packet) {
            return new StockPoolFBoardPeriodResult(packet.get("", 0), packet.get("stRsp", new FStockPoolFBoardPeriodRsp()));
        }
    }

    public static final class LeadBlkResult {
        public final int resultCode;
        public final FLeadBlkRsp response;

        public LeadBlkResult(int resultCode, FLeadBlkRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * The class name drops ByDate, but the operation string "getLeadBlkByDate" is what reaches the
     * server, so renaming the class is harmless while changing the literal is not.
     */
    public static final class LeadBlkRequest extends TafRequest<LeadBlkResult> {
        private final FLeadBlkReq request;

        public LeadBlkRequest(Context context, String serviceName, FLeadBlkReq request) {
            super(context, serviceName, "getLeadBlkByDate");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public LeadBlkResult parseResponse(WupPacket packet) {
            return new LeadBlkResult(packet.get("", 0), packet.get("stRsp", new FLeadBlkRsp()));
        }
    }

    public static final class HisFactorResult {
        public final int resultCode;
        public final FHisFactorRsp response;

        public HisFactorResult(int resultCode, FHisFactorRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Maps to "getHisFactorData"; the result type is HisFactorResult, following the class name
     * rather than the operation name.
     */
    public static final class HisFactorRequest extends TafRequest<HisFactorResult> {
        private final FHisFactorReq request;

        public HisFactorRequest(Context context, String serviceName, FHisFactorReq request) {
            super(context, serviceName, "getHisFactorData");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public HisFactorResult parseResponse(WupPacket packet) {
            return new HisFactorResult(packet.get("", 0), packet.get("stRsp", new FHisFactorRsp()));
        }
    }

    public static final class BlkChangesResult {
        public final int resultCode;
        public final FBlkChangesRsp response;

        public BlkChangesResult(int resultCode, FBlkChangesRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends FBlkChangesReq to "getBlkChanges" and reads FBlkChangesRsp back under "stRsp".
     */
    public static final class BlkChangesRequest extends TafRequest<BlkChangesResult> {
        private final FBlkChangesReq request;

        public BlkChangesRequest(Context context, String serviceName, FBlkChangesReq request) {
            super(context, serviceName, "getBlkChanges");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BlkChangesResult parseResponse(WupPacket packet) {
            return new BlkChangesResult(packet.get("", 0), packet.get("stRsp", new FBlkChangesRsp()));
        }
    }

    public static final class BoardDetailResult {
        public final int resultCode;
        public final FBoardDetailRsp response;

        public BoardDetailResult(int resultCode, FBoardDetailRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Operation "boardDetail" has no Get prefix, and neither does its factory method
     * newBoardDetailRequest.
     */
    public static final class BoardDetailRequest extends TafRequest<BoardDetailResult> {
        private final FBoardDetailReq request;

        public BoardDetailRequest(Context context, String serviceName, FBoardDetailReq request) {
            super(context, serviceName, "boardDetail");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BoardDetailResult parseResponse(WupPacket packet) {
            return new BoardDetailResult(packet.get("", 0), packet.get("stRsp", new FBoardDetailRsp()));
        }
    }

    public static final class BlkTimeHisResult {
        public final int resultCode;
        public final FBlkTimeHisRsp response;

        public BlkTimeHisResult(int resultCode, FBlkTimeHisRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Same pattern as the other Blk requests: the operation name "blkTimeHis" is passed to
     * TafRequest, and the request struct goes out under "stReq".
     */
    public static final class BlkTimeHisRequest extends TafRequest<BlkTimeHisResult> {
        private final FBlkTimeHisReq request;

        public BlkTimeHisRequest(Context context, String serviceName, FBlkTimeHisReq request) {
            super(context, serviceName, "blkTimeHis");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BlkTimeHisResult parseResponse(WupPacket packet) {
            return new BlkTimeHisResult(packet.get("", 0), packet.get("stRsp", new FBlkTimeHisRsp()));
        }
    }

    public static final class BlkStockHisResult {
        public final int resultCode;
        public final FBlkStockHisRsp response;

        public BlkStockHisResult(int resultCode, FBlkStockHisRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Sends an FBlkStockHisReq to "blkStockHis"; like the other requests, it does no checking of
     * its own and leaves all transport to TafRequest.
     */
    public static final class BlkStockHisRequest extends TafRequest<BlkStockHisResult> {
        private final FBlkStockHisReq request;

        public BlkStockHisRequest(Context context, String serviceName, FBlkStockHisReq request) {
            super(context, serviceName, "blkStockHis");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BlkStockHisResult parseResponse(WupPacket packet) {
            return new BlkStockHisResult(packet.get("", 0), packet.get("stRsp", new FBlkStockHisRsp()));
        }
    }

    public static final class BlkLastHisResult {
        public final int resultCode;
        public final FBlkLastHisRsp response;

        public BlkLastHisResult(int resultCode, FBlkLastHisRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Maps to "blkLastHis"; the parse step always yields a BlkLastHisResult holding an int code
     * and an FBlkLastHisRsp.
     */
    public static final class BlkLastHisRequest extends TafRequest<BlkLastHisResult> {
        private final FBlkLastHisReq request;

        public BlkLastHisRequest(Context context, String serviceName, FBlkLastHisReq request) {
            super(context, serviceName, "blkLastHis");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BlkLastHisResult parseResponse(WupPacket packet) {
            return new BlkLastHisResult(packet.get("", 0), packet.get("stRsp", new FBlkLastHisRsp()));
        }
    }

    public static final class BlkHisTurnResult {
        public final int resultCode;
        public final FBlkHisTurnRsp response;

        public BlkHisTurnResult(int resultCode, FBlkHisTurnRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Request for the "blkHisTurn" operation; like every non-push request here, it writes its
     * struct under "stReq" and reads the reply under "stRsp".
     */
    public static final class BlkHisTurnRequest extends TafRequest<BlkHisTurnResult> {
        private final FBlkHisTurnReq request;

        public BlkHisTurnRequest(Context context, String serviceName, FBlkHisTurnReq request) {
            super(context, serviceName, "blkHisTurn");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BlkHisTurnResult parseResponse(WupPacket packet) {
            return new BlkHisTurnResult(packet.get("", 0), packet.get("stRsp", new FBlkHisTurnRsp()));
        }
    }

    public static final class BlkCurrentResult {
        public final int resultCode;
        public final FBlkCurrentRsp response;

        public BlkCurrentResult(int resultCode, FBlkCurrentRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Request for "blkCurrent"; the payload reference is final, so one instance always sends the
     * same FBlkCurrentReq object.
     */
    public static final class BlkCurrentRequest extends TafRequest<BlkCurrentResult> {
        private final FBlkCurrentReq request;

        public BlkCurrentRequest(Context context, String serviceName, FBlkCurrentReq request) {
            super(context, serviceName, "blkCurrent");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BlkCurrentResult parseResponse(WupPacket packet) {
            return new BlkCurrentResult(packet.get("", 0), packet.get("stRsp", new FBlkCurrentRsp()));
        }
    }

    public static final class BlkCurZTResult {
        public final int resultCode;
        public final FBlkCurZTRsp response;

        public BlkCurZTResult(int resultCode, FBlkCurZTRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Request for "blkCurZT", paired with BlkCurUnZTRequest below, which has the same shape but
     * its own operation name and types.
     */
    public static final class BlkCurZTRequest extends TafRequest<BlkCurZTResult> {
        private final FBlkCurZTReq request;

        public BlkCurZTRequest(Context context, String serviceName, FBlkCurZTReq request) {
            super(context, serviceName, "blkCurZT");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BlkCurZTResult parseResponse(WupPacket packet) {
            return new BlkCurZTResult(packet.get("", 0), packet.get("stRsp", new FBlkCurZTRsp()));
        }
    }

    public static final class BlkCurUnZTResult {
        public final int resultCode;
        public final FBlkCurUnZTRsp response;

        public BlkCurUnZTResult(int resultCode, FBlkCurUnZTRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Request for "blkCurUnZT"; only its literal and its request and response types tell it apart
     * from BlkCurZTRequest.
     */
    public static final class BlkCurUnZTRequest extends TafRequest<BlkCurUnZTResult> {
        private final FBlkCurUnZTReq request;

        public BlkCurUnZTRequest(Context context, String serviceName, FBlkCurUnZTReq request) {
            super(context, serviceName, "blkCurUnZT");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BlkCurUnZTResult parseResponse(WupPacket packet) {
            return new BlkCurUnZTResult(packet.get("", 0), packet.get("stRsp", new FBlkCurUnZTRsp()));
        }
    }

    /**
     * Result type used by BatchSubDragonHeadStockRequest; its response field is an
     * FSubDragonHeadStockRsp, not a batch-named response type.
     */
    public static final class SubDragonHeadStockResult {
        public final int resultCode;
        public final FSubDragonHeadStockRsp response;

        public SubDragonHeadStockResult(int resultCode, FSubDragonHeadStockRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * The request body is FBatchSubDragonHeadStockReq, while the reply is read as
     * FSubDragonHeadStockRsp, so the generic parameter of TafRequest is SubDragonHeadStockResult.
     */
    public static final class BatchSubDragonHeadStockRequest extends TafRequest<SubDragonHeadStockResult> {
        private final FBatchSubDragonHeadStockReq request;

        public BatchSubDragonHeadStockRequest(Context context, String serviceName, FBatchSubDragonHeadStockReq request) {
            super(context, serviceName, "batchSubDragonHeadStock");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public SubDragonHeadStockResult parseResponse(WupPacket packet) {
            // The default for "stRsp" is an FSubDragonHeadStockRsp, and that default is what makes
            // the reply be read as the non-batch response type.
            return new SubDragonHeadStockResult(packet.get("", 0), packet.get("stRsp", new FSubDragonHeadStockRsp()));
        }
    }

    /**
     * Result for the "batchStockPool" call, pairing the int code with an FBatchStockPoolRsp.
     */
    public static final class BatchStockPoolResult {
        public final int resultCode;
        public final FBatchStockPoolRsp response;

        public BatchStockPoolResult(int resultCode, FBatchStockPoolRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * Batch form of StockPoolRequest: a different operation name, "batchStockPool", with batch
     * request and response types but the same "stReq" and "stRsp" keys.
     */
    public static final class BatchStockPoolRequest extends TafRequest<BatchStockPoolResult> {
        private final FBatchStockPoolReq request;

        public BatchStockPoolRequest(Context context, String serviceName, FBatchStockPoolReq request) {
            super(context, serviceName, "batchStockPool");
            this.request = request;
        }

        @Override
        public void buildRequest(WupPacket packet) {
            packet.put("stReq", request);
        }

        @Override
        public BatchStockPoolResult parseResponse(WupPacket packet) {
            // As in every parseResponse here, the code is read with 0 as its default argument and
            // the body with a new empty FBatchStockPoolRsp, so a reply lacking "stRsp" is not what
            // makes this method return null.
            return new BatchStockPoolResult(packet.get("", 0), packet.get("stRsp", new FBatchStockPoolRsp()));
        }
    }
}
