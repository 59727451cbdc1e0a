package com.velrodor.taf.protocol.HQSys;


/**
 * Answers of the AuctionAgent functions that the market SDK parses.
 */
public final class AuctionAgent {

    private AuctionAgent() {
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockAuctionResponse {
        public final int ret;
        public final HRtminAuctionRsp result;

        public StockAuctionResponse(int ret, HRtminAuctionRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }
}
