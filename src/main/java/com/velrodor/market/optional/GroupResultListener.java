package com.velrodor.market.optional;

/**
 * Result of adding or removing a stock: 0 success, -1 failure.
 */
public interface GroupResultListener {
    void onResult(int error);
}
