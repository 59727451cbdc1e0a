package com.velrodor.taf.protocol.HQExtend;


/**
 * Answers of the ChipAgent functions that the market SDK parses.
 */
public final class ChipAgent {

    private ChipAgent() {
    }

    /**
     * The answer of the function: its return code and result.
     */
    public static final class ChipDistributionResponse {
        public final int ret;
        public final CYQRsp result;

        public ChipDistributionResponse(int ret, CYQRsp result) {
            this.ret = ret;
            this.result = result;
        }
    }
}
