/*
 * Builds typed calls for market-data queries and push operations on one remote servant. The
 * factory keeps the application context and the servant name, and each new* method wraps its
 * argument in a fresh TafRequest subclass with a fixed function name. On the way out, buildRequest
 * puts the argument into a WupPacket under a per-call key: mostly "req", "stReq" for the two DX
 * calls, and a field-style key for three of the push calls. On the way back, parseResponse reads
 * an int code under the empty-string key and, for query calls, a response struct under "rsp" or
 * "stRsp", matching the request key.
 */
package com.velrodor.taf.protocol.HQSys;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.protocol.FuPan.FBlkChangesReq;
import com.velrodor.taf.protocol.FuPan.FBlkChangesRsp;
import com.velrodor.taf.protocol.IC.SPushQtRec;
import com.velrodor.taf.protocol.IC.SPushShortLineData;
import com.velrodor.taf.wup.WupPacket;

final public class HQSysRequestFactory {

    /**
     * Application-wide context taken once in the constructor and passed unchanged to every request
     * this factory builds.
     */
    private final Context appContext;
    private final String servant;

    /**
     * getApplicationContext is called immediately, so a null context throws NullPointerException
     * at construction instead of when a request is created.
     */
    public HQSysRequestFactory(Context context, String servant) {
        appContext = context.getApplicationContext();
        this.servant = servant;
    }

    /**
     * Every new* method returns a new request bound to this factory's context and servant. The
     * request keeps a reference to the argument, not a copy.
     */
    public GetBlkChangesDXRequest newGetBlkChangesDXRequest(FBlkChangesReq req) {
        return new GetBlkChangesDXRequest(appContext, servant, req);
    }

    public GetCategoryConfListRequest newGetCategoryConfListRequest(SGetCategoryConfListReq req) {
        return new GetCategoryConfListRequest(appContext, servant, req);
    }

    public GetDxjlByDateRequest newGetDxjlByDateRequest(SGetDxjlByDateReq req) {
        return new GetDxjlByDateRequest(appContext, servant, req);
    }

    public GetIndexBackTestDataRequest newGetIndexBackTestDataRequest(SGetIndexBackTestDataReq req) {
        return new GetIndexBackTestDataRequest(appContext, servant, req);
    }

    /**
     * getIndexByDate and getIndexByDateNew take the same SGetIndexByDateReq but name different
     * remote functions and decode different response types, SGetIndexDataRsp and SGetIndexRsp.
     */
    public GetIndexByDateRequest newGetIndexByDateRequest(SGetIndexByDateReq req) {
        return new GetIndexByDateRequest(appContext, servant, req);
    }

    public GetIndexByDateNewRequest newGetIndexByDateNewRequest(SGetIndexByDateReq req) {
        return new GetIndexByDateNewRequest(appContext, servant, req);
    }

    public GetIndexByIntervalRequest newGetIndexByIntervalRequest(SGetIndexByIntervalReq req) {
        return new GetIndexByIntervalRequest(appContext, servant, req);
    }

    public GetIndexByIntervalNewRequest newGetIndexByIntervalNewRequest(SGetIndexByIntervalReq req) {
        return new GetIndexByIntervalNewRequest(appContext, servant, req);
    }

    public GetIndexByStockRequest newGetIndexByStockRequest(SGetIndexByStockReq req) {
        return new GetIndexByStockRequest(appContext, servant, req);
    }

    /**
     * Also takes SGetIndexByDateReq, under the function name getIndexData. Its result carries
     * SGetIndexRsp, the same body type as getIndexByDateNew.
     */
    public GetIndexDataRequest newGetIndexDataRequest(SGetIndexByDateReq req) {
        return new GetIndexDataRequest(appContext, servant, req);
    }

    public GetL2DynamicDataRequest newGetL2DynamicDataRequest(SGetL2DynamicReq req) {
        return new GetL2DynamicDataRequest(appContext, servant, req);
    }

    public GetLeadBlkByDateDXRequest newGetLeadBlkByDateDXRequest(LeadBlockReq req) {
        return new GetLeadBlkByDateDXRequest(appContext, servant, req);
    }

    public GetRtMinIndexRequest newGetRtMinIndexRequest(SGetIndexByStartPosReq req) {
        return new GetRtMinIndexRequest(appContext, servant, req);
    }

    public GetStkPoolBTDataByDayNumRequest newGetStkPoolBTDataByDayNumRequest(SGetStkPoolBTDataByDayNumReq req) {
        return new GetStkPoolBTDataByDayNumRequest(appContext, servant, req);
    }

    /**
     * A fourth call that takes SGetIndexByDateReq; its reply is decoded as SGetStkPoolStatisRsp.
     */
    public GetStkPoolStatisDataRequest newGetStkPoolStatisDataRequest(SGetIndexByDateReq req) {
        return new GetStkPoolStatisDataRequest(appContext, servant, req);
    }

    public GetStockQtRecRequest newGetStockQtRecRequest(SGetStockQtReq req) {
        return new GetStockQtRecRequest(appContext, servant, req);
    }

    public PushIndexRequest newPushIndexRequest(SPushIndexReq req) {
        return new PushIndexRequest(appContext, servant, req);
    }

    /**
     * The only factory method that takes a primitive. The int is stored and sent as given, with no
     * range check.
     */
    public PushNewTradeDateRequest newPushNewTradeDateRequest(int newDate) {
        return new PushNewTradeDateRequest(appContext, servant, newDate);
    }

    /**
     * The pushed record types for this method and the next come from the IC package, not HQSys.
     */
    public PushShortLineDataRequest newPushShortLineDataRequest(SPushShortLineData data) {
        return new PushShortLineDataRequest(appContext, servant, data);
    }

    public PushStockQtRecRequest newPushStockQtRecRequest(SPushQtRec rec) {
        return new PushStockQtRecRequest(appContext, servant, rec);
    }

    /**
     * Result for getBlkChangesDX. Its request and response types are imported from the FuPan
     * package.
     */
    final public static class BlockChangesResult {
        final public int code;
        final public FBlkChangesRsp blockChangesRsp;

        public BlockChangesResult(int code, FBlkChangesRsp blockChangesRsp) {
            this.code = code;
            this.blockChangesRsp = blockChangesRsp;
        }
    }

    final public static class GetBlkChangesDXRequest extends TafRequest<BlockChangesResult> {

        private final FBlkChangesReq blockChangesReq;

        public GetBlkChangesDXRequest(Context context, String serviceName, FBlkChangesReq blockChangesReq) {
            super(context, serviceName, "getBlkChangesDX");
            this.blockChangesReq = blockChangesReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // Uses "stReq" rather than the "req" key most calls in this class use, and
            // parseResponse reads "stRsp" to match.
            wupPacket.put("stReq", blockChangesReq);
        }

        @Override
        public BlockChangesResult parseResponse(WupPacket wupPacket) {
            // The code is read under the empty key and the body under "stRsp". Each get also
            // receives a default: 0 for the code and a new empty FBlkChangesRsp for the body.
            return new BlockChangesResult(
                    wupPacket.get("", 0),
                    wupPacket.get("stRsp", new FBlkChangesRsp())
            );
        }
    }

    /**
     * Pairs the status code with the decoded SGetCategoryConfListRsp. Both fields are final and
     * are set only by the constructor.
     */
    final public static class GetCategoryConfListResult {
        final public int code;
        final public SGetCategoryConfListRsp categoryConfListRsp;

        public GetCategoryConfListResult(int code, SGetCategoryConfListRsp categoryConfListRsp) {
            this.code = code;
            this.categoryConfListRsp = categoryConfListRsp;
        }
    }

    final public static class GetCategoryConfListRequest extends TafRequest<GetCategoryConfListResult> {

        private final SGetCategoryConfListReq categoryConfListReq;

        public GetCategoryConfListRequest(Context context, String serviceName, SGetCategoryConfListReq categoryConfListReq) {
            super(context, serviceName, "getCategoryConfList");
            this.categoryConfListReq = categoryConfListReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // The request goes out under "req", and parseResponse reads the body back under "rsp".
            wupPacket.put("req", categoryConfListReq);
        }

        @Override
        public GetCategoryConfListResult parseResponse(WupPacket wupPacket) {
            // A new SGetCategoryConfListRsp is built as the default on every parse, whether or not
            // the reply holds a body.
            return new GetCategoryConfListResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetCategoryConfListRsp())
            );
        }
    }

    final public static class GetDxjlByDateResult {
        final public int code;
        final public SGetDxjlByDateRsp dxjlByDateRsp;

        public GetDxjlByDateResult(int code, SGetDxjlByDateRsp dxjlByDateRsp) {
            this.code = code;
            this.dxjlByDateRsp = dxjlByDateRsp;
        }
    }

    /**
     * A plain req/rsp call: SGetDxjlByDateReq goes out under "req" and SGetDxjlByDateRsp is read
     * back under "rsp".
     */
    final public static class GetDxjlByDateRequest extends TafRequest<GetDxjlByDateResult> {

        private final SGetDxjlByDateReq dxjlByDateReq;

        public GetDxjlByDateRequest(Context context, String serviceName, SGetDxjlByDateReq dxjlByDateReq) {
            super(context, serviceName, "getDxjlByDate");
            this.dxjlByDateReq = dxjlByDateReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", dxjlByDateReq);
        }

        @Override
        public GetDxjlByDateResult parseResponse(WupPacket wupPacket) {
            return new GetDxjlByDateResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetDxjlByDateRsp())
            );
        }
    }

    final public static class GetIndexBackTestDataResult {
        final public int code;
        final public SGetIndexBackTestDataRsp backTestDataRsp;

        public GetIndexBackTestDataResult(int code, SGetIndexBackTestDataRsp backTestDataRsp) {
            this.code = code;
            this.backTestDataRsp = backTestDataRsp;
        }
    }

    /**
     * Sends SGetIndexBackTestDataReq under "req". The result's backTestDataRsp is decoded from
     * "rsp", with a fresh SGetIndexBackTestDataRsp as default.
     */
    final public static class GetIndexBackTestDataRequest extends TafRequest<GetIndexBackTestDataResult> {

        private final SGetIndexBackTestDataReq backTestDataReq;

        public GetIndexBackTestDataRequest(Context context, String serviceName, SGetIndexBackTestDataReq backTestDataReq) {
            super(context, serviceName, "getIndexBackTestData");
            this.backTestDataReq = backTestDataReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", backTestDataReq);
        }

        @Override
        public GetIndexBackTestDataResult parseResponse(WupPacket wupPacket) {
            return new GetIndexBackTestDataResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetIndexBackTestDataRsp())
            );
        }
    }

    final public static class GetIndexByDateResult {
        final public int code;
        final public SGetIndexDataRsp indexDataRsp;

        public GetIndexByDateResult(int code, SGetIndexDataRsp indexDataRsp) {
            this.code = code;
            this.indexDataRsp = indexDataRsp;
        }
    }

    /**
     * Decodes the "rsp" entry as SGetIndexDataRsp, while GetIndexByDateNewRequest decodes the same
     * key as SGetIndexRsp for the same kind of request.
     */
    final public static class GetIndexByDateRequest extends TafRequest<GetIndexByDateResult> {

        private final SGetIndexByDateReq indexByDateReq;

        public GetIndexByDateRequest(Context context, String serviceName, SGetIndexByDateReq indexByDateReq) {
            super(context, serviceName, "getIndexByDate");
            this.indexByDateReq = indexByDateReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", indexByDateReq);
        }

        @Override
        public GetIndexByDateResult parseResponse(WupPacket wupPacket) {
            return new GetIndexByDateResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetIndexDataRsp())
            );
        }
    }

    final public static class GetIndexByDateNewResult {
        final public int code;
        final public SGetIndexRsp indexRsp;

        public GetIndexByDateNewResult(int code, SGetIndexRsp indexRsp) {
            this.code = code;
            this.indexRsp = indexRsp;
        }
    }

    /**
     * Shares SGetIndexByDateReq with GetIndexByDateRequest. Only the function name
     * getIndexByDateNew and the response type differ.
     */
    final public static class GetIndexByDateNewRequest extends TafRequest<GetIndexByDateNewResult> {

        private final SGetIndexByDateReq indexByDateReq;

        public GetIndexByDateNewRequest(Context context, String serviceName, SGetIndexByDateReq indexByDateReq) {
            super(context, serviceName, "getIndexByDateNew");
            this.indexByDateReq = indexByDateReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", indexByDateReq);
        }

        @Override
        public GetIndexByDateNewResult parseResponse(WupPacket wupPacket) {
            return new GetIndexByDateNewResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetIndexRsp())
            );
        }
    }

    final public static class GetIndexByIntervalResult {
        final public int code;
        final public SGetIndexByIntervalRsp indexByIntervalRsp;

        public GetIndexByIntervalResult(int code, SGetIndexByIntervalRsp indexByIntervalRsp) {
            this.code = code;
            this.indexByIntervalRsp = indexByIntervalRsp;
        }
    }

    /**
     * getIndexByInterval and getIndexByIntervalNew both take SGetIndexByIntervalReq under "req";
     * each has its own function name and response type.
     */
    final public static class GetIndexByIntervalRequest extends TafRequest<GetIndexByIntervalResult> {

        private final SGetIndexByIntervalReq indexByIntervalReq;

        public GetIndexByIntervalRequest(Context context, String serviceName, SGetIndexByIntervalReq indexByIntervalReq) {
            super(context, serviceName, "getIndexByInterval");
            this.indexByIntervalReq = indexByIntervalReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", indexByIntervalReq);
        }

        @Override
        public GetIndexByIntervalResult parseResponse(WupPacket wupPacket) {
            return new GetIndexByIntervalResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetIndexByIntervalRsp())
            );
        }
    }

    final public static class GetIndexByIntervalNewResult {
        final public int code;
        final public SGetIndexByIntervalNewRsp indexByIntervalNewRsp;

        public GetIndexByIntervalNewResult(int code, SGetIndexByIntervalNewRsp indexByIntervalNewRsp) {
            this.code = code;
            this.indexByIntervalNewRsp = indexByIntervalNewRsp;
        }
    }

    /**
     * The "New" variant decodes SGetIndexByIntervalNewRsp where the older call decodes
     * SGetIndexByIntervalRsp.
     */
    final public static class GetIndexByIntervalNewRequest extends TafRequest<GetIndexByIntervalNewResult> {

        private final SGetIndexByIntervalReq indexByIntervalReq;

        public GetIndexByIntervalNewRequest(Context context, String serviceName, SGetIndexByIntervalReq indexByIntervalReq) {
            super(context, serviceName, "getIndexByIntervalNew");
            this.indexByIntervalReq = indexByIntervalReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", indexByIntervalReq);
        }

        @Override
        public GetIndexByIntervalNewResult parseResponse(WupPacket wupPacket) {
            return new GetIndexByIntervalNewResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetIndexByIntervalNewRsp())
            );
        }
    }

    final public static class GetIndexByStockResult {
        final public int code;
        final public SGetIndexByStockRsp indexByStockRsp;

        public GetIndexByStockResult(int code, SGetIndexByStockRsp indexByStockRsp) {
            this.code = code;
            this.indexByStockRsp = indexByStockRsp;
        }
    }

    /**
     * Sends SGetIndexByStockReq under "req" and reads SGetIndexByStockRsp back under "rsp".
     */
    final public static class GetIndexByStockRequest extends TafRequest<GetIndexByStockResult> {

        private final SGetIndexByStockReq indexByStockReq;

        public GetIndexByStockRequest(Context context, String serviceName, SGetIndexByStockReq indexByStockReq) {
            super(context, serviceName, "getIndexByStock");
            this.indexByStockReq = indexByStockReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", indexByStockReq);
        }

        @Override
        public GetIndexByStockResult parseResponse(WupPacket wupPacket) {
            return new GetIndexByStockResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetIndexByStockRsp())
            );
        }
    }

    final public static class GetIndexDataResult {
        final public int code;
        final public SGetIndexRsp indexRsp;

        public GetIndexDataResult(int code, SGetIndexRsp indexRsp) {
            this.code = code;
            this.indexRsp = indexRsp;
        }
    }

    /**
     * Stores SGetIndexByDateReq as indexReq and sends it under the function name getIndexData.
     */
    final public static class GetIndexDataRequest extends TafRequest<GetIndexDataResult> {

        private final SGetIndexByDateReq indexReq;

        public GetIndexDataRequest(Context context, String serviceName, SGetIndexByDateReq indexReq) {
            super(context, serviceName, "getIndexData");
            this.indexReq = indexReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", indexReq);
        }

        @Override
        public GetIndexDataResult parseResponse(WupPacket wupPacket) {
            return new GetIndexDataResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetIndexRsp())
            );
        }
    }

    final public static class GetL2DynamicDataResult {
        final public int code;
        final public SGetL2DynamicRsp l2DynamicRsp;

        public GetL2DynamicDataResult(int code, SGetL2DynamicRsp l2DynamicRsp) {
            this.code = code;
            this.l2DynamicRsp = l2DynamicRsp;
        }
    }

    /**
     * Sends SGetL2DynamicReq under "req". The result's l2DynamicRsp is decoded from "rsp", with an
     * empty SGetL2DynamicRsp as default.
     */
    final public static class GetL2DynamicDataRequest extends TafRequest<GetL2DynamicDataResult> {

        private final SGetL2DynamicReq l2DynamicReq;

        public GetL2DynamicDataRequest(Context context, String serviceName, SGetL2DynamicReq l2DynamicReq) {
            super(context, serviceName, "getL2DynamicData");
            this.l2DynamicReq = l2DynamicReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", l2DynamicReq);
        }

        @Override
        public GetL2DynamicDataResult parseResponse(WupPacket wupPacket) {
            return new GetL2DynamicDataResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetL2DynamicRsp())
            );
        }
    }

    final public static class GetLeadBlkByDateDXResult {
        final public int code;
        final public LeadBlockRsp leadBlockRsp;

        public GetLeadBlkByDateDXResult(int code, LeadBlockRsp leadBlockRsp) {
            this.code = code;
            this.leadBlockRsp = leadBlockRsp;
        }
    }

    /**
     * The second DX call, which like getBlkChangesDX uses "stReq" and "stRsp" instead of "req" and
     * "rsp". Its body types are LeadBlockReq and LeadBlockRsp.
     */
    final public static class GetLeadBlkByDateDXRequest extends TafRequest<GetLeadBlkByDateDXResult> {

        private final LeadBlockReq leadBlockReq;

        public GetLeadBlkByDateDXRequest(Context context, String serviceName, LeadBlockReq leadBlockReq) {
            super(context, serviceName, "getLeadBlkByDateDX");
            this.leadBlockReq = leadBlockReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("stReq", leadBlockReq);
        }

        @Override
        public GetLeadBlkByDateDXResult parseResponse(WupPacket wupPacket) {
            return new GetLeadBlkByDateDXResult(
                    wupPacket.get("", 0),
                    wupPacket.get("stRsp", new LeadBlockRsp())
            );
        }
    }

    final public static class GetRtMinIndexResult {
        final public int code;
        final public SGetRtMinIndexRsp minIndexRsp;

        public GetRtMinIndexResult(int code, SGetRtMinIndexRsp minIndexRsp) {
            this.code = code;
            this.minIndexRsp = minIndexRsp;
        }
    }

    /**
     * Takes SGetIndexByStartPosReq, a request type no other call in this class uses, and decodes
     * SGetRtMinIndexRsp from "rsp".
     */
    final public static class GetRtMinIndexRequest extends TafRequest<GetRtMinIndexResult> {

        private final SGetIndexByStartPosReq minIndexReq;

        public GetRtMinIndexRequest(Context context, String serviceName, SGetIndexByStartPosReq minIndexReq) {
            super(context, serviceName, "getRtMinIndex");
            this.minIndexReq = minIndexReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", minIndexReq);
        }

        @Override
        public GetRtMinIndexResult parseResponse(WupPacket wupPacket) {
            return new GetRtMinIndexResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetRtMinIndexRsp())
            );
        }
    }

    final public static class GetStkPoolBTDataByDayNumResult {
        final public int code;
        final public SGetStkPoolBTDataByDayNumRsp btDataRsp;

        public GetStkPoolBTDataByDayNumResult(int code, SGetStkPoolBTDataByDayNumRsp btDataRsp) {
            this.code = code;
            this.btDataRsp = btDataRsp;
        }
    }

    /**
     * Sends SGetStkPoolBTDataByDayNumReq under "req" and decodes SGetStkPoolBTDataByDayNumRsp into
     * the result's btDataRsp.
     */
    final public static class GetStkPoolBTDataByDayNumRequest extends TafRequest<GetStkPoolBTDataByDayNumResult> {

        private final SGetStkPoolBTDataByDayNumReq btDataReq;

        public GetStkPoolBTDataByDayNumRequest(Context context, String serviceName, SGetStkPoolBTDataByDayNumReq btDataReq) {
            super(context, serviceName, "getStkPoolBTDataByDayNum");
            this.btDataReq = btDataReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", btDataReq);
        }

        @Override
        public GetStkPoolBTDataByDayNumResult parseResponse(WupPacket wupPacket) {
            return new GetStkPoolBTDataByDayNumResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetStkPoolBTDataByDayNumRsp())
            );
        }
    }

    final public static class GetStkPoolStatisDataResult {
        final public int code;
        final public SGetStkPoolStatisRsp statisRsp;

        public GetStkPoolStatisDataResult(int code, SGetStkPoolStatisRsp statisRsp) {
            this.code = code;
            this.statisRsp = statisRsp;
        }
    }

    /**
     * Keeps the SGetIndexByDateReq as statisReq and sends it under "req" for getStkPoolStatisData.
     */
    final public static class GetStkPoolStatisDataRequest extends TafRequest<GetStkPoolStatisDataResult> {

        private final SGetIndexByDateReq statisReq;

        public GetStkPoolStatisDataRequest(Context context, String serviceName, SGetIndexByDateReq statisReq) {
            super(context, serviceName, "getStkPoolStatisData");
            this.statisReq = statisReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", statisReq);
        }

        @Override
        public GetStkPoolStatisDataResult parseResponse(WupPacket wupPacket) {
            return new GetStkPoolStatisDataResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetStkPoolStatisRsp())
            );
        }
    }

    final public static class GetStockQtRecResult {
        final public int code;
        final public SGetStockQtRsp stockQtRsp;

        public GetStockQtRecResult(int code, SGetStockQtRsp stockQtRsp) {
            this.code = code;
            this.stockQtRsp = stockQtRsp;
        }
    }

    /**
     * Sends SGetStockQtReq under "req". parseResponse decodes SGetStockQtRsp from "rsp" into
     * stockQtRsp.
     */
    final public static class GetStockQtRecRequest extends TafRequest<GetStockQtRecResult> {

        private final SGetStockQtReq stockQtReq;

        public GetStockQtRecRequest(Context context, String serviceName, SGetStockQtReq stockQtReq) {
            super(context, serviceName, "getStockQtRec");
            this.stockQtReq = stockQtReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            wupPacket.put("req", stockQtReq);
        }

        @Override
        public GetStockQtRecResult parseResponse(WupPacket wupPacket) {
            return new GetStockQtRecResult(
                    wupPacket.get("", 0),
                    wupPacket.get("rsp", new SGetStockQtRsp())
            );
        }
    }

    /**
     * Each push result carries only the status code, because its parseResponse reads nothing else
     * from the reply.
     */
    final public static class PushIndexResult {
        final public int code;

        public PushIndexResult(int code) {
            this.code = code;
        }
    }

    final public static class PushIndexRequest extends TafRequest<PushIndexResult> {

        private final SPushIndexReq indexReq;

        public PushIndexRequest(Context context, String serviceName, SPushIndexReq indexReq) {
            super(context, serviceName, "pushIndex");
            this.indexReq = indexReq;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // Unlike the other three push calls, pushIndex sends its struct under the generic
            // "req" key.
            wupPacket.put("req", indexReq);
        }

        @Override
        public PushIndexResult parseResponse(WupPacket wupPacket) {
            return new PushIndexResult(
                    wupPacket.get("", 0)
            );
        }
    }

    final public static class PushNewTradeDateResult {
        final public int code;

        public PushNewTradeDateResult(int code) {
            this.code = code;
        }
    }

    final public static class PushNewTradeDateRequest extends TafRequest<PushNewTradeDateResult> {

        /**
         * Kept as a primitive, so the date sent is fixed when the request is constructed.
         */
        private final int newDate;

        public PushNewTradeDateRequest(Context context, String serviceName, int newDate) {
            super(context, serviceName, "pushNewTradeDate");
            this.newDate = newDate;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // The only request here that puts a primitive int rather than a struct into the
            // packet.
            wupPacket.put("iNewDate", newDate);
        }

        @Override
        public PushNewTradeDateResult parseResponse(WupPacket wupPacket) {
            return new PushNewTradeDateResult(
                    wupPacket.get("", 0)
            );
        }
    }

    final public static class PushShortLineDataResult {
        final public int code;

        public PushShortLineDataResult(int code) {
            this.code = code;
        }
    }

    final public static class PushShortLineDataRequest extends TafRequest<PushShortLineDataResult> {

        private final SPushShortLineData shortLineData;

        public PushShortLineDataRequest(Context context, String serviceName, SPushShortLineData shortLineData) {
            super(context, serviceName, "pushShortLineData");
            this.shortLineData = shortLineData;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // The SPushShortLineData record is sent under its own key "sPushShortLineData", not
            // under "req".
            wupPacket.put("sPushShortLineData", shortLineData);
        }

        @Override
        public PushShortLineDataResult parseResponse(WupPacket wupPacket) {
            // Only the code is read back, with 0 passed as its default.
            return new PushShortLineDataResult(
                    wupPacket.get("", 0)
            );
        }
    }

    final public static class PushStockQtRecResult {
        final public int code;

        public PushStockQtRecResult(int code) {
            this.code = code;
        }
    }

    final public static class PushStockQtRecRequest extends TafRequest<PushStockQtRecResult> {

        private final SPushQtRec qtRec;

        public PushStockQtRecRequest(Context context, String serviceName, SPushQtRec qtRec) {
            super(context, serviceName, "pushStockQtRec");
            this.qtRec = qtRec;
        }

        @Override
        public void buildRequest(WupPacket wupPacket) {
            // The SPushQtRec record goes out under "sPushQtRec".
            wupPacket.put("sPushQtRec", qtRec);
        }

        @Override
        public PushStockQtRecResult parseResponse(WupPacket wupPacket) {
            // As with the other push calls, only the code under the empty-string key is read, with
            // 0 passed as the default.
            return new PushStockQtRecResult(
                    wupPacket.get("", 0)
            );
        }
    }
}
