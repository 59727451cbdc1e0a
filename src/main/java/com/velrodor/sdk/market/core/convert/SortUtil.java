package com.velrodor.sdk.market.core.convert;

import com.velrodor.sdk.market.price.DDERankData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts DDE rows on the client, by the SDK's DDE columns: 1 change ratio, 6 price, 25 big-order
 * inflow, 26 big-order outflow, 27 DDE amount, 28 DDX, 29 DDY, 30 DDZ, 31 DDN, 32 DDD. Order 1
 * sorts from the smallest, 2 from the largest; any other order keeps the list as it is.
 */
public final class SortUtil {

    private SortUtil() {
    }

    static double valueOf(DDERankData data, int column) {
        switch (column) {
            case 1:
                return data.changeRatio;
            case 6:
                return data.price;
            case 25:
                return data.bigInAmount;
            case 26:
                return data.bigOutAmount;
            case 27:
                return data.ddeAmount;
            case 28:
                return data.ddx;
            case 29:
                return data.ddy;
            case 30:
                return data.ddz;
            case 31:
                return data.ddn;
            case 32:
                return data.ddd;
            default:
                return 0;
        }
    }

    public static void sortDDERankData(List<DDERankData> list, final int column, final int order) {
        if (list == null || list.size() < 2 || (order != 1 && order != 2)) {
            return;
        }
        Collections.sort(list, new Comparator<DDERankData>() {
            @Override
            public int compare(DDERankData o1, DDERankData o2) {
                int result = Double.compare(valueOf(o1, column), valueOf(o2, column));
                return order == 1 ? result : -result;
            }
        });
    }
}
