package com.velrodor.market.dataset;

import com.velrodor.common.util.StockUtils;
import com.velrodor.taf.protocol.HQSys.E_MARKET_CODE;

/**
 * Questions about a stock's category.
 */
public final class MarketTypeUtil {

    private MarketTypeUtil() {
    }

    /**
     * Money flow is computed for A shares (Shanghai, Shenzhen, STAR market) and indices (the SDK's
     * categories, see StockUtils).
     */
    public static boolean supportsMoneyFlow(int category) {
        return StockUtils.isHSA(category) || category == 5;
    }

    /**
     * Markets outside the Shanghai and Shenzhen exchanges (Hong Kong, US, futures, ...), whose
     * stocks carry no A-share tags.
     */
    public static boolean isSpecialMarket(int market) {
        return market != E_MARKET_CODE._E_MARKET_SZ && market != E_MARKET_CODE._E_MARKET_SH;
    }
}
