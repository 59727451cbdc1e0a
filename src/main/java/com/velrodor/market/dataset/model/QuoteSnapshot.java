/*
 * A batch of snapshot items, each with matched and unmatched volumes, an unmatched side, price and
 * trade times, plus a remain flag that defaults to false.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class QuoteSnapshot implements Serializable {
    public List<Item> items;
    public boolean remain;

    public static class Item implements Serializable {
        public long matchedVolume;
        public double nowPrice;
        public int tradeMinute;
        public int tradeTime;
        public int unmatchedSide;
        public long unmatchedVolume;
    }
}
