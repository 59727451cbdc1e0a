package com.velrodor.sdk.market.core.convert;

import com.velrodor.sdk.market.UPMarketData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list of quotes on the client, by the SDK's sort columns: 1 change ratio, 2 amplitude,
 * 3 volume ratio, 4 turnover rate, 5 amount, 6 price, 8 rise speed, 10 change, 11 volume, 12 the
 * last deal's volume. Order 1 sorts from the smallest, 2 from the largest; any other order or
 * column keeps the list as it is.
 */
public final class MarketSorter {

    private MarketSorter() {
    }

    static double valueOf(UPMarketData data, int column) {
        switch (column) {
            case 1:
                return data.changeRatio;
            case 2:
                return data.amplitude;
            case 3:
                return data.volumeRatio;
            case 4:
                return data.turnoverRate;
            case 5:
                return data.amount;
            case 6:
                return data.nowPrice;
            case 8:
                return data.riseSpeed;
            case 10:
                return data.changeValue;
            case 11:
                return data.volume;
            case 12:
                return data.nowVolume;
            default:
                return 0;
        }
    }

    public static void sortMarketData(List<UPMarketData> list, final int column, final int order) {
        if (list == null || list.size() < 2 || (order != 1 && order != 2)) {
            return;
        }
        Collections.sort(list, new Comparator<UPMarketData>() {
            @Override
            public int compare(UPMarketData o1, UPMarketData o2) {
                int result = Double.compare(valueOf(o1, column), valueOf(o2, column));
                return order == 1 ? result : -result;
            }
        });
    }
}
