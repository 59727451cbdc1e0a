/*
 * Maps a market type to a data-center set code: 1 becomes 2, while 0 or any other value becomes 1.
 */
package com.velrodor.common.theme;

public class MarketCodeConverter {

    public static int getDataCenterSetCode(int marketType) {
        if (marketType == 1) {
            return 2;
        } else if (marketType == 0) {
            return 1;
        }
        return 1;
    }

}
