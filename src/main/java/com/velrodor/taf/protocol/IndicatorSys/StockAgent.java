package com.velrodor.taf.protocol.IndicatorSys;


/**
 * Answers of the StockAgent functions that the market SDK parses.
 */
public final class StockAgent {

    private StockAgent() {
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class HotStockListResponse {
        public final int ret;
        public final HotStockRsp result;

        public HotStockListResponse(int ret, HotStockRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class ThemeKLineResponse {
        public final int ret;
        public final StockTsLevelKLineRsp result;

        public ThemeKLineResponse(int ret, StockTsLevelKLineRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class ZNFactorBatchResponse {
        public final int ret;
        public final StkZNFactorBatchRsp result;

        public ZNFactorBatchResponse(int ret, StkZNFactorBatchRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class ZNFactorResponse {
        public final int ret;
        public final StkZNFactorRsp result;

        public ZNFactorResponse(int ret, StkZNFactorRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }
}
