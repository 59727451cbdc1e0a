package com.velrodor.taf.protocol.HQSys;


/**
 * Answers of the DataAgent functions that the market SDK parses.
 */
public final class DataAgent {

    private DataAgent() {
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class GNNLeadSubjectResponse {
        public final int ret;
        public final HGNNLeadSubjectRsp result;

        public GNNLeadSubjectResponse(int ret, HGNNLeadSubjectRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class GNNSubjectChangeResponse {
        public final int ret;
        public final HGNNSubjectChangeRsp result;

        public GNNSubjectChangeResponse(int ret, HGNNSubjectChangeRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class IndexStockListResponse {
        public final int ret;
        public final SGetIndexByDateRsp result;

        public IndexStockListResponse(int ret, SGetIndexByDateRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class L2DynamicDataResponse {
        public final int ret;
        public final SGetL2DynamicRsp result;

        public L2DynamicDataResponse(int ret, SGetL2DynamicRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class L2PoolResponse {
        public final int ret;
        public final HL2PoolRsp result;

        public L2PoolResponse(int ret, HL2PoolRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockIndexResponse {
        public final int ret;
        public final SGetIndexRsp result;

        public StockIndexResponse(int ret, SGetIndexRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockPoolAdjustResponse {
        public final int ret;
        public final StockAdjustmentRsp result;

        public StockPoolAdjustResponse(int ret, StockAdjustmentRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockPoolStatResponse {
        public final int ret;
        public final SGetStkPoolStatisRsp result;

        public StockPoolStatResponse(int ret, SGetStkPoolStatisRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }
}
