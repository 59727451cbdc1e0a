package com.velrodor.market.optional;

/**
 * Result of adding a stock to one group: 0 success, -5 already in it, -1 failure.
 */
public interface OnGroupAddListener {
    void onResult(int result, int groupId);
}
