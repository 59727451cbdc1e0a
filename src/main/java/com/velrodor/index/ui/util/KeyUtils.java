package com.velrodor.index.ui.util;

import com.velrodor.sdk.marketui.util.MarketDrawUtils;

/**
 * Keys of index records.
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    /**
     * The key of a record of one bar of a multi-day chart: date and time packed as the charts pack
     * them (MarketDrawUtils.packLongKey).
     */
    public static long calculateStockDateKey(int date, int time) {
        return MarketDrawUtils.packLongKey(date, (short) time);
    }
}
