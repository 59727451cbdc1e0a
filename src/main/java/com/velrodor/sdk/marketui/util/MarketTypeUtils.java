package com.velrodor.sdk.marketui.util;

/**
 * Chart page types and the K-line periods they request.
 * <p>
 * Page types (the chart's type, StockIndexTabs' tabs): 1 minute of today, 2 minutes of five days,
 * 3 day K-line (its "day" tab), 4 the special day K-line tab, 5 day K-line, 6 week K-line, and the
 * last tab's minute K-lines 7 sixty, 8 one, 9 five, 10 fifteen and 11 thirty minutes.
 * <p>
 * K-line periods (the request's period): 1 day, 2 week, 3 month, 4 one minute, 5 five minutes,
 * 6 fifteen minutes, 7 thirty minutes, 8 sixty minutes, 9 quarter, 10 year.
 * <p>
 * The stock kinds (isIndexType, isFundType, isFuturesType) are QuoteUtils' categories.
 */
public final class MarketTypeUtils {
    private static final int[] PAGE_TYPES = {3, 4, 5, 6, 7, 8, 9, 10, 11};
    private static final int[] PERIODS = {1, 1, 1, 2, 8, 4, 5, 6, 7};

    private MarketTypeUtils() {
    }

    public static boolean isMinuteType(int type) {
        return type == 1 || type == 2;
    }

    public static boolean isMultiDayType(int type) {
        return type == 2;
    }

    public static boolean isKLineType(int type) {
        return type >= 3 && type <= 11;
    }

    public static boolean isKline(int type) {
        return isKLineType(type);
    }

    /**
     * The settings group of a page type: true for the K-line pages, false for the minute pages.
     */
    public static boolean getIndexGroup(int type) {
        return isKLineType(type);
    }

    public static boolean getSettingType(int type) {
        return isKLineType(type);
    }

    /**
     * Minute K-lines are keyed by date and time; day and longer K-lines by date alone.
     */
    public static boolean usesTimeKey(int type) {
        return type >= 7 && type <= 11;
    }

    public static boolean usesCompositeKey(int type) {
        return usesTimeKey(type);
    }

    public static boolean isLongKeyMarket(int type) {
        return usesTimeKey(type);
    }

    public static boolean isIndexMarket(int type) {
        return usesTimeKey(type);
    }

    /**
     * The day and longer K-lines, the ones whose averages the settings offer.
     */
    public static boolean isSupported(int type) {
        return isKLineType(type) && !usesTimeKey(type);
    }

    /**
     * The K-line pages' main chart takes the index settings dialog (price adjustment, gaps); the
     * minute pages' main chart the stock one (call auction, amounts).
     */
    public static boolean isSimpleIndexType(int type) {
        return isKLineType(type);
    }

    /**
     * Call auction settings belong to the minute chart of today.
     */
    public static boolean hasAuctionSetting(int type) {
        return type == 1;
    }

    public static int toPeriodType(int type) {
        for (int i = 0; i < PAGE_TYPES.length; i++) {
            if (PAGE_TYPES[i] == type) {
                return PERIODS[i];
            }
        }
        return 1;
    }

    /**
     * The K-line period of a K-line list's tab (TrendKLineFragment's titles: 3 day, 5 week, 6 month,
     * 7 one minute, 8 five, 9 fifteen, 10 thirty and 11 sixty minutes).
     */
    public static int toKLineType(int type) {
        return type >= 7 && type <= 11 ? type - 3 : type == 5 ? 2 : type == 6 ? 3 : 1;
    }

    public static boolean isIndexType(int type) {
        return QuoteUtils.isIndexType(type);
    }

    public static boolean isFundType(int type) {
        return QuoteUtils.isFundType(type);
    }

    public static boolean isFuturesType(int type) {
        return QuoteUtils.isFuturesType(type);
    }
}
