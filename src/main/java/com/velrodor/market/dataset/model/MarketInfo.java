/*
 * Wraps an array of type and value pairs; the array is null until set, not empty.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class MarketInfo implements Serializable {
    public Item[] items;

    public static class Item implements Serializable {
        public int type;
        public double value;
    }
}
