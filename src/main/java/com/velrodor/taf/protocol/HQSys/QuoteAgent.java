package com.velrodor.taf.protocol.HQSys;


/**
 * Answers of the QuoteAgent functions that the market SDK parses.
 */
public final class QuoteAgent {

    private QuoteAgent() {
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class BatchKLineResponse {
        public final int ret;
        public final HKLineDataByPeriodRsp result;

        public BatchKLineResponse(int ret, HKLineDataByPeriodRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class BlockGradeListResponse {
        public final int ret;
        public final HTsBlockLevelRsp result;

        public BlockGradeListResponse(int ret, HTsBlockLevelRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class Category2StockResponse {
        public final int ret;
        public final HType2StockRsp result;

        public Category2StockResponse(int ret, HType2StockRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class FutureNameListResponse {
        public final int ret;
        public final HFutureNameListRsp result;

        public FutureNameListResponse(int ret, HFutureNameListRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class OptionStockListResponse {
        public final int ret;
        public final HType2StockRsp result;

        public OptionStockListResponse(int ret, HType2StockRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class OptionUnderlyingListResponse {
        public final int ret;
        public final HOptionUnderlyingListRsp result;

        public OptionUnderlyingListResponse(int ret, HOptionUnderlyingListRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class SNFundsResponse {
        public final int ret;
        public final HSNFundDataRsp result;

        public SNFundsResponse(int ret, HSNFundDataRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class SNNetResponse {
        public final int ret;
        public final HSNNetDataRsp result;

        public SNNetResponse(int ret, HSNNetDataRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockAuctionV2Response {
        public final int ret;
        public final HRtminAuctionRsp result;

        public StockAuctionV2Response(int ret, HRtminAuctionRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class XSBFXStockListResponse {
        public final int ret;
        public final HXSBFXStockListRsp result;

        public XSBFXStockListResponse(int ret, HXSBFXStockListRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class XSBYYStockListResponse {
        public final int ret;
        public final HXSBYYStockListRsp result;

        public XSBYYStockListResponse(int ret, HXSBYYStockListRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class ZDFenBuResponse {
        public final int ret;
        public final HZDFenbuRsp result;

        public ZDFenBuResponse(int ret, HZDFenbuRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }
}
