package com.velrodor.market.optional;

/**
 * Result of adding or removing a stock: 0 success, -1 failure, -5 the stock is there already.
 */
public interface GroupCallback {
    void onResult(int result);
}
