package com.velrodor.market.data;

/**
 * Questions about a stock's trade status.
 */
public final class StockStatusUtil {

    private StockStatusUtil() {
    }

    /**
     * The statuses without normal trading that the watchlist names: 3 stopped, 100 exited,
     * 101 suspended, 102 upcoming.
     */
    public static boolean isSpecialStatus(int status) {
        return status == 100 || status == 3 || status == 101 || status == 102;
    }
}
