package com.velrodor.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.common.ColorIds;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.MarketTypeUtil;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.taf.protocol.HQSys.E_MARKET_CODE;

/**
 * Quote colours and status checks. The three colours load on first use and are kept for the life
 * of the process.
 */
public final class QuoteColorUtil {
    private static int upColorCache;
    private static int flatColorCache;
    private static int downColorCache;

    public static int getFlatColor(Context context) {
        // 0 means "not loaded yet", so a resource colour whose value is 0 is read again on every
        // call.
        if (flatColorCache == 0) {
            flatColorCache = context.getResources().getColor(ColorIds.quoteFlat);
        }
        return flatColorCache;
    }

    public static int getDownColor(Context context) {
        if (downColorCache == 0) {
            downColorCache = context.getResources().getColor(ColorIds.quoteDown);
        }
        return downColorCache;
    }

    public static int getUpColor(Context context) {
        if (upColorCache == 0) {
            upColorCache = context.getResources().getColor(ColorIds.quoteUp);
        }
        return upColorCache;
    }

    /**
     * Example: market 1 and code "600000" give "1_600000".
     */
    public static String buildKey(int market, String code) {
        return market + "_" + code;
    }

    /**
     * Only category 9 uses a non-empty aliasName; every other case uses name. A null stock gives
     * "".
     */
    public static String getDisplayName(StockQuote stock) {
        if (stock != null) {
            if (stock.category == 9 && !TextUtils.isEmpty(stock.aliasName)) {
                return stock.aliasName;
            }
            return stock.name;
        }
        return "";
    }

    public static int getColorByValue(Context context, double value) {
        return getColorByChange(context, value, 0);
    }

    public static int getColor(Context context, double value) {
        return getColorByValue(context, value);
    }

    public static int getNeutralColor(Context context) {
        return getFlatColor(context);
    }

    /**
     * value above change gives the up colour, below gives the down colour, and equal within
     * CommonUtils' epsilon gives the flat colour. A null context returns 0 and loads no colour.
     */
    public static int getColorByChange(Context context, double value, double change) {
        if (context != null) {
            int compareResult = CommonUtils.compareWithEpsilon(value, change);
            if (compareResult > 0) {
                return getUpColor(context);
            } else if (compareResult < 0) {
                return getDownColor(context);
            } else {
                return getFlatColor(context);
            }
        }
        return 0;
    }

    public static String formatValue(double value, int decimals) {
        // Values accepted by allWithinEpsilon show as "--" instead of a number.
        if (CommonUtils.allWithinEpsilon(value)) {
            return "--";
        } else {
            return NumberFormatter.format(value, decimals);
        }
    }

    public static int getColorOrFlat(Context context, double value, double change) {
        // A zero value is always flat, whatever its relation to change.
        return MathUtil.isZero(value) ? getFlatColor(context) : getColorByChange(context, value, change);
    }

    public static int getColorOrDefault(Context context, double value, int defaultColor) {
        // Returns the flat colour for a zero value and the caller's defaultColor for anything
        // else.
        return MathUtil.isZero(value) ? getFlatColor(context) : defaultColor;
    }

    public static boolean isLimitUpOrDown(int state, int subState) {
        return state == 7 && (subState == 5);
    }

    public static boolean isStatusSeven(int state) {
        return state == 7;
    }

    public static boolean isStatusSevenWith27(int state, int subState) {
        return (state == 7 && subState == 27);
    }

    public static boolean isStatusSixToEight(int state) {
        return (state == 6 || state == 7 || state == 8);
    }

    public static boolean isTypeZeroOneWithFive(int type, int subType) {
        return isStatusZeroOrOne(type) && subType == 5;
    }

    /**
     * The range check here is applied to subType, not type.
     */
    public static boolean isTypeOrSixToEight(int type, int subType) {
        return isTypeZeroOneWithFive(type, subType) || isStatusSixToEight(subType);
    }

    public static boolean isStatusZeroOrOne(int state) {
        return (state == 0 || state == 1);
    }

    public static boolean isStatus28(int state) {
        return state == 28;
    }

    public static boolean isStatusThirteenToFifteen(int state) {
        return (state == 13 || state == 14 || state == 15);
    }

    public static boolean isStatusOneOrThree(int state) {
        return (state == 1 || state == 3);
    }

    public static boolean isStatusTwoOrFour(int state) {
        return (state == 2 || state == 4);
    }

    public static boolean isStatusOneTwoThreeFour(int state) {
        return isStatusOneOrThree(state) || isStatusTwoOrFour(state);
    }

    public static boolean isStatusWithNineteen(int state) {
        return isStatusOneTwoThreeFour(state) || (state == 19);
    }

    public static boolean isStatusOneOrThreeOrNineteen(int state) {
        return isStatusOneOrThree(state) || (state == 19);
    }

    public static boolean isSameStock(StockQuote left, StockQuote right) {
        return isSameItem(left, right);
    }

    public static boolean isSameItem(StockQuote left, StockQuote right) {
        return (left != null) &&
                (right != null) &&
                (left.market == right.market &&
                        TextUtils.equals(left.code, right.code));
    }

    public static int getRiseColor(Context context) {
        return getUpColor(context);
    }

    public static int getFallColor(Context context) {
        return getDownColor(context);
    }

    public static int getEqualColor(Context context) {
        return getFlatColor(context);
    }

    /**
     * Text with no direction (names, unchanged values) takes the flat colour.
     */
    public static int getDefaultColor(Context context) {
        return getFlatColor(context);
    }

    public static int getChangeColor(Context context, double value) {
        return getColorByValue(context, value);
    }

    public static int getCompareColor(Context context, double value, double base) {
        return getColorByChange(context, value, base);
    }

    public static int getValidColor(Context context, double value, int color) {
        return getColorOrDefault(context, value, color);
    }

    public static String formatPrice(double price, int precision) {
        return formatValue(price, precision);
    }

    // Market and category rules of the quote lists (market: E_MARKET_CODE, category: the SDK's, see StockUtils).

    /** The Shenzhen and Shanghai exchanges. */
    public static boolean isStockMarket(int market) {
        return market == E_MARKET_CODE._E_MARKET_SZ || market == E_MARKET_CODE._E_MARKET_SH;
    }

    /** The US exchanges (Hong Kong, market 2, is asked for apart). */
    public static boolean isOverseasMarket(int market) {
        return market == E_MARKET_CODE._E_MARKET_NASDAQ || market == E_MARKET_CODE._E_MARKET_NYSE
                || market == E_MARKET_CODE._E_MARKET_AMEX;
    }

    /** Markets whose stocks carry no A-share tags: all but Shenzhen and Shanghai. */
    public static boolean isExcludedMarket(int market) {
        return MarketTypeUtil.isSpecialMarket(market);
    }

    /** Indices (category 5) of any market: the two exchanges' and the world's. */
    public static boolean isIndex(int market, int category) {
        return category == 5;
    }

    public static boolean isFuturesCategory(int category) {
        return category == 13;
    }

    /** A shares: main boards, SME board, ChiNext and the STAR market. */
    public static boolean isNormalStock(int category) {
        return StockUtils.isHSA(category);
    }

    /** The other listed shares of the two exchanges: B shares. */
    public static boolean isSpecialStock(int category) {
        return StockUtils.isHSB(category);
    }

    /** Categories with a money flow on every K-line period. */
    public static boolean isFlowCategory(int category) {
        return MarketTypeUtil.supportsMoneyFlow(category);
    }

    /** Categories with a money flow on the first K-line type only: the boards (industry, concept, region). */
    public static boolean isMinuteFlowCategory(int category) {
        return StockUtils.isBlock(category);
    }

    public static int getHighlightColor(Context context) {
        return context.getResources().getColor(com.velrodor.resources.ColorIds.accentColor);
    }

    /** The STAR market (科创板), told apart by the stock's board type. */
    public static boolean isTechStockType(int stockType) {
        return com.velrodor.sdk.market.BoardUtils.isKCB(stockType);
    }

    /** No market of E_MARKET_CODE is a board market of its own: the STAR market is a board type (isTechStockType). */
    public static boolean isTechMarket(int setCode) {
        return false;
    }

    /** Price alarms: the stocks, indices and funds of the Shenzhen and Shanghai exchanges. */
    public static boolean isSupportedCategory(int category) {
        return isNormalStock(category) || isSpecialStock(category) || isIndex(E_MARKET_CODE._E_MARKET_SH, category)
                || category == 9;
    }

    /** Price alarms: any security of the Shenzhen and Shanghai exchanges. */
    public static boolean isSupportedMarket(int setCode, int category) {
        return isStockMarket(setCode);
    }

    /** Price alarms beyond the two exchanges: Hong Kong. */
    public static boolean isSupportedExtendedMarket(int setCode, int category) {
        return setCode == E_MARKET_CODE._E_MARKET_HK;
    }
}
