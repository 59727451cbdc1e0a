/*
 * Sorts the given adjustments in place by their integer key and returns that same list, so anyone
 * holding it sees the new order; the list must be non-null.
 */
package com.velrodor.sdk.market.internal.convert;

import com.velrodor.market.dataset.model.StockAdjustment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ConvertUtil {

    private ConvertUtil() {
    }

    /**
     * The adjustments in the order of their keys (dates), earliest first.
     */
    static List<StockAdjustment> arrangeList(List<StockAdjustment> list) {
        Collections.sort(list, new Comparator<StockAdjustment>() {
            @Override
            public int compare(StockAdjustment a, StockAdjustment b) {
                return Integer.compare(a.key, b.key);
            }
        });
        return list;
    }
}
