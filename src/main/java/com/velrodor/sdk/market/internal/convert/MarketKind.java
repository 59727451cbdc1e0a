package com.velrodor.sdk.market.internal.convert;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.market.convert.HeaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the server's status, category and flag codes to the SDK's. The SDK uses the server's
 * numbering for most codes, which pass through unchanged; a stock's category has the SDK's own.
 */
public final class MarketKind {

    private MarketKind() {
    }

    /**
     * The trading status of a stock: its type is the server's transaction status.
     */
    static StockQuote.TradeStatus toStockTradeStatus(int status) {
        StockQuote.TradeStatus tradeStatus = new StockQuote.TradeStatus();
        tradeStatus.type = (byte) status;
        return tradeStatus;
    }

    static StockQuote.TradeStatus toOtherTradeStatus(int status) {
        return toStockTradeStatus(status);
    }

    static int fromStatus(int status) {
        return status;
    }

    static int statusForIndex(int status) {
        return status;
    }

    static int statusForStock(int status) {
        return status;
    }

    static int convertTradeStatus(int status) {
        return status;
    }

    static int fromDeriveStatus(int status) {
        return status;
    }

    static int toOrderStatus(int status) {
        return status;
    }

    /**
     * 1 when the active side is the buyer, else 0.
     */
    static int fromActBsFlag(boolean buy) {
        return buy ? 1 : 0;
    }

    static int getCoinType(int coinType) {
        return coinType;
    }

    static int convertFactorType(int type) {
        return type;
    }

    /**
     * The category of a stock from its server type, numbered as {@link HeaderUtil#getStockCategory} numbers it.
     */
    static int getCategory(int market, int type, int subType) {
        return HeaderUtil.getStockCategory(market, type);
    }

    static int getSubCategory(int category, int type, int subType) {
        return subType;
    }

    /**
     * The short name of a stock's SDK category (see {@link HeaderUtil#getStockCategory}): "深A",
     * "沪A", ...; null for a category without one.
     */
    static String resolveName(int market, int type) {
        switch (type) {
            case 1:
                return "深A";
            case 2:
                return "深B";
            case 3:
                return "沪A";
            case 4:
                return "沪B";
            case 5:
                return "指数";
            case 9:
                return "基金";
            case 17:
                return "债券";
            case 11:
                return "港股";
            default:
                return null;
        }
    }

    /**
     * The filter of a list request for a server list type in a market: {1: type, 2: market}.
     */
    public static Map<Integer, Integer> buildFilter(int type, int market) {
        Map<Integer, Integer> filter = new HashMap<>();
        filter.put(1, type);
        filter.put(2, market);
        return filter;
    }
}
