package com.velrodor.sdk.market.internal.utils;

/**
 * Keys of the market answers' maps.
 */
public final class MarketKeyHelper {

    private MarketKeyHelper() {
    }

    /**
     * The key under which an index answer holds the data of an index type: the type itself.
     */
    public static Integer getIndexKey(int indexType) {
        return indexType;
    }
}
