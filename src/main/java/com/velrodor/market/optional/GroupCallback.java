package com.velrodor.market.optional;

/**
 * Result of adding or removing a stock: 0 success, -1 failure, -5 the stock is there already.
 * Override either name.
 */
public interface GroupCallback {
    default void onResult(int result) {
        onComplete(result);
    }

    default void onComplete(int result) {
    }
}
