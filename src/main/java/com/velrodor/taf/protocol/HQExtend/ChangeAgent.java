package com.velrodor.taf.protocol.HQExtend;


/**
 * Answers of the ChangeAgent functions that the market SDK parses.
 */
public final class ChangeAgent {

    private ChangeAgent() {
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class StockChangeResponse {
        public final int ret;
        public final HStockChangeRsp result;

        public StockChangeResponse(int ret, HStockChangeRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }
}
