package com.velrodor.sdk.market.internal.convert;

import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.market.convert.HeaderUtil;
import com.velrodor.taf.protocol.HQSys.E_STOCK_CATEGORY;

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
     * The short name of a stock type ("沪A", "深A", ...); null for a type without one.
     */
    static String resolveName(int market, int type) {
        switch (type) {
            case E_STOCK_CATEGORY._STKC_SH_AG:
                return "沪A";
            case E_STOCK_CATEGORY._STKC_SH_BG:
                return "沪B";
            case E_STOCK_CATEGORY._STKC_SH_KCB:
                return "科创板";
            case E_STOCK_CATEGORY._STKC_SZ_AG:
                return "深A";
            case E_STOCK_CATEGORY._STKC_SZ_BG:
                return "深B";
            case E_STOCK_CATEGORY._STKC_SH_ZS:
            case E_STOCK_CATEGORY._STKC_SZ_ZS:
                return "指数";
            case E_STOCK_CATEGORY._STKC_SH_JJ:
            case E_STOCK_CATEGORY._STKC_SZ_JJ:
                return "基金";
            case E_STOCK_CATEGORY._STKC_SH_ZQ:
            case E_STOCK_CATEGORY._STKC_SZ_ZQ:
                return "债券";
            case E_STOCK_CATEGORY._STKC_HK:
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
