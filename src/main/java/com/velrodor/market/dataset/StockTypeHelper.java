package com.velrodor.market.dataset;

import com.velrodor.taf.protocol.HQSys.E_STOCK_CATEGORY;

/**
 * Questions about a stock's sub type (the server's category of the stock).
 */
public final class StockTypeHelper {

    private StockTypeHelper() {
    }

    /**
     * Options: stock options of Shanghai (calls and puts) and index options.
     */
    public static boolean isOption(int subType) {
        switch (subType) {
            case E_STOCK_CATEGORY._STKC_SH_OPTION:
            case E_STOCK_CATEGORY._STKC_SH_OPTION_C:
            case E_STOCK_CATEGORY._STKC_SH_OPTION_P:
            case E_STOCK_CATEGORY._STKC_QH_ZSQQ:
            case E_STOCK_CATEGORY._STKC_QH_ZSQQ_C:
            case E_STOCK_CATEGORY._STKC_QH_ZSQQ_P:
                return true;
            default:
                return false;
        }
    }

    /**
     * Treasury futures.
     */
    public static boolean isTreasureFuOption(int subType) {
        return subType == E_STOCK_CATEGORY._STKC_QH_GZQH;
    }
}
