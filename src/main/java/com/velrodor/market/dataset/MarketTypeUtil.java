package com.velrodor.market.dataset;

import com.velrodor.taf.protocol.HQSys.E_MARKET_CODE;
import com.velrodor.taf.protocol.HQSys.E_STOCK_CATEGORY;

/**
 * Questions about a stock's category.
 */
public final class MarketTypeUtil {

    private MarketTypeUtil() {
    }

    /**
     * Money flow is computed for A shares (Shanghai, Shenzhen, STAR market) and their indices.
     */
    public static boolean supportsMoneyFlow(int category) {
        switch (category) {
            case E_STOCK_CATEGORY._STKC_SH_AG:
            case E_STOCK_CATEGORY._STKC_SZ_AG:
            case E_STOCK_CATEGORY._STKC_SH_KCB:
            case E_STOCK_CATEGORY._STKC_SH_ZS:
            case E_STOCK_CATEGORY._STKC_SZ_ZS:
                return true;
            default:
                return false;
        }
    }

    /**
     * Shanghai and Shenzhen A shares (the STAR market's with them).
     */
    public static boolean isHSA(int category) {
        return category == E_STOCK_CATEGORY._STKC_SH_AG || category == E_STOCK_CATEGORY._STKC_SZ_AG
                || category == E_STOCK_CATEGORY._STKC_SH_KCB;
    }

    /**
     * Shanghai and Shenzhen A and B shares.
     */
    public static boolean isHSAB(int category) {
        return isHSA(category) || category == E_STOCK_CATEGORY._STKC_SH_BG || category == E_STOCK_CATEGORY._STKC_SZ_BG;
    }

    /**
     * Shanghai and Shenzhen indices.
     */
    public static boolean isHSIndex(int category) {
        return category == E_STOCK_CATEGORY._STKC_SH_ZS || category == E_STOCK_CATEGORY._STKC_SZ_ZS;
    }

    /**
     * Markets outside the Shanghai and Shenzhen exchanges (Hong Kong, US, futures, ...), whose
     * stocks carry no A-share tags.
     */
    public static boolean isSpecialMarket(int market) {
        return market != E_MARKET_CODE._E_MARKET_SZ && market != E_MARKET_CODE._E_MARKET_SH;
    }
}
