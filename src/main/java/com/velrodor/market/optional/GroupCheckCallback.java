package com.velrodor.market.optional;

/**
 * Result of adding a stock to the default group: 0 success, -1 failure, -5 already there.
 */
public interface GroupCheckCallback {
    void onComplete(int result);
}
