package com.velrodor.market.optional;

/**
 * Result of removing a stock from a group: 0 success, -1 failure.
 */
public interface OptionalCallback {
    void onResult(int status);
}
