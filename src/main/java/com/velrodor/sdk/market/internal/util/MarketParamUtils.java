package com.velrodor.sdk.market.internal.util;

/**
 * The market parameter of a list request: the market type and, when the request has one, its
 * parameter, joined as "type|param".
 */
public final class MarketParamUtils {

    private MarketParamUtils() {
    }

    public static String buildMarketParam(int marketType, Object param) {
        return param == null ? String.valueOf(marketType) : marketType + "|" + param;
    }
}
