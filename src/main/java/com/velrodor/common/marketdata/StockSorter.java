/*
 * Sorts a list of StockDetail in place by one field, chosen by an integer sort type. The order is
 * ascending when order is 1 and descending otherwise. Double fields are compared with a 1e-9
 * tolerance, so nearly equal values tie, while integer fields are compared exactly. An unmatched
 * sort type makes every pair equal, and the stable Collections.sort then leaves the list
 * unchanged.
 */
package com.velrodor.common.marketdata;

import com.velrodor.common.fupan.response.StockDetail;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StockSorter {

    /**
     * The default tolerance, 1e-9, is used whenever no digit count is given.
     */
    private static final double PRECISION;

    static {
        PRECISION = Math.pow(10.0, -9.0);
    }

    /**
     * A null list is a no-op. Each sortType value selects exactly one field; no other value is
     * consulted.
     */
    public static void sortFPStockData(List<StockDetail> stocks, final int sortType, final int order) {
        if (stocks == null) {
            return;
        }
        Collections.sort(stocks, new Comparator<StockDetail>() {
            @Override
            public int compare(StockDetail o1, StockDetail o2) {
                int result = 0;
                if (sortType == 6) {
                    result = compareDouble(o1.openPrice, o2.openPrice);
                } else if (sortType == 1) {
                    result = compareDouble(o1.lowPrice, o2.lowPrice);
                } else if (sortType == 10) {
                    result = compareDouble(o1.highPrice, o2.highPrice);
                } else if (sortType == 4) {
                    result = compareDouble(o1.turnOver, o2.turnOver);
                } else if (sortType == 15) {
                    result = compareDouble(o1.avgPrice, o2.avgPrice);
                } else if (sortType == 16) {
                    result = compareDouble(o1.preClose, o2.preClose);
                } else if (sortType == 2000) {
                    result = compareLong(o1.continueBoard, o2.continueBoard);
                } else if (sortType == 2001) {
                    result = compareLong(o1.detailNum, o2.detailNum);
                } else if (sortType == 2002) {
                    result = compareLong(o1.lastZdTime, o2.lastZdTime);
                } else if (sortType == 2003) {
                    result = compareLong(o1.firstZdTime, o2.firstZdTime);
                } else if (sortType == 2004) {
                    result = compareLong(o1.lastZdtVol, o2.lastZdtVol);
                } else if (sortType == 2005) {
                    result = compareLong(o1.oneNum, o2.oneNum);
                } else if (sortType == 2006) {
                    result = compareLong(o1.zdtNum, o2.zdtNum);
                } else if (sortType == 2007) {
                    result = compareLong(o1.type, o2.type);
                } else if (sortType == 2008) {
                    result = compareLong(o1.maxConBoard, o2.maxConBoard);
                }
                // Any order other than 1 negates the result, giving descending order. Ties stay 0,
                // so equal elements keep their input order.
                return order == 1 ? result : -result;
            }
        });
    }

    /**
     * Always passes digit 0, so every double field here is compared at the 1e-9 tolerance.
     */
    private static int compareDouble(double left, double right) {
        return compareDoubleDigits(left, right, 0);
    }

    /**
     * A positive digit gives a tolerance of 10^-(digit+1); for example, digit 2 gives 0.001. Zero
     * or a negative digit falls back to PRECISION.
     */
    private static int compareDoubleDigits(double left, double right, int digit) {
        if (digit > 0) {
            return compareDoubleWithTolerance(left, right, Math.pow(10.0, -(digit + 1)));
        } else {
            return compareDoubleWithTolerance(left, right, PRECISION);
        }
    }

    /**
     * A difference smaller in magnitude than the tolerance counts as equal; 1.0000000001 against
     * 1.0 gives 0. If either value is NaN, both tests fail and the method returns 0.
     */
    private static int compareDoubleWithTolerance(double left, double right, double tolerance) {
        double delta = left - right;
        if (delta >= tolerance) {
            return 1;
        } else if (delta <= -tolerance) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns the sign by comparison rather than subtraction, so extreme values such as
     * Long.MIN_VALUE cannot overflow the result.
     */
    private static int compareLong(long left, long right) {
        if (left > right) {
            return 1;
        } else if (left < right) {
            return -1;
        }
        return 0;
    }
}
