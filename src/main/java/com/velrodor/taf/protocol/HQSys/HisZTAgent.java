package com.velrodor.taf.protocol.HQSys;


/**
 * Answers of the HisZTAgent functions that the market SDK parses.
 */
public final class HisZTAgent {

    private HisZTAgent() {
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class HisZTResponse {
        public final int ret;
        public final HisStockztRsp result;

        public HisZTResponse(int ret, HisStockztRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }
}
