package com.velrodor.market.optional;

/**
 * Result of a watchlist operation: 0 success, -1 failure.
 */
public interface OperationCallback {
    void onResult(int result);
}
