package com.velrodor.taf.protocol.IndicatorSys;


/**
 * Answers of the IndexAgent functions that the market SDK parses.
 */
public final class IndexAgent {

    private IndexAgent() {
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class BatchStockIndexDataResponse {
        public final int ret;
        public final BatchStockIndexDataRsp result;

        public BatchStockIndexDataResponse(int ret, BatchStockIndexDataRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class CloudIndexConfigResponse {
        public final int ret;
        public final GetDrawLineConfigRsp result;

        public CloudIndexConfigResponse(int ret, GetDrawLineConfigRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class CloudIndexIconResponse {
        public final int ret;
        public final GetDrawIconRsp result;

        public CloudIndexIconResponse(int ret, GetDrawIconRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class IndexHeartBeatResponse {
        public final int ret;
        public final IndexHeartBeatRsp result;

        public IndexHeartBeatResponse(int ret, IndexHeartBeatRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class IndexStockListRegResponse {
        public final int ret;
        public final IndexStockListRegRsp result;

        public IndexStockListRegResponse(int ret, IndexStockListRegRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class MainIndexDirTreeResponse {
        public final int ret;
        public final IndexDirTreeRsp result;

        public MainIndexDirTreeResponse(int ret, IndexDirTreeRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class RegPoolNewResponse {
        public final int ret;
        public final RegPoolNewRsp result;

        public RegPoolNewResponse(int ret, RegPoolNewRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class RegPoolResponse {
        public final int ret;
        public final RegPoolRsp result;

        public RegPoolResponse(int ret, RegPoolRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockIndexRegResponse {
        public final int ret;
        public final StockIndexRegRsp result;

        public StockIndexRegResponse(int ret, StockIndexRegRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockPoolPreviewListResponse {
        public final int ret;
        public final StockPoolPreviewListRsp result;

        public StockPoolPreviewListResponse(int ret, StockPoolPreviewListRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }
}
