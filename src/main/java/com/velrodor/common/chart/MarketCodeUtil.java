package com.velrodor.common.chart;

import com.velrodor.common.theme.MarketCodeConverter;

/**
 * The data center's market code of a stock's market (the code its web pages take).
 */
public final class MarketCodeUtil {

    private MarketCodeUtil() {
    }

    public static int toMarketCode(int market) {
        return MarketCodeConverter.getDataCenterSetCode(market);
    }
}
