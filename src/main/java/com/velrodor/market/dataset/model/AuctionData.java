/*
 * Holds one int date and time with a list of AuctionPoint samples, each carrying prices, volume
 * counts and its own time fields.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;
import java.util.List;

/**
 * Market data model.
 */
public class AuctionData implements Serializable {
    public int date;
    public List<AuctionPoint> points;
    public int time;

    public static class AuctionPoint implements Serializable {
        public long amount;
        public long buyVolume;
        public short colorType;
        public int count;
        public short direction;
        /**
         * hour, minute, second, minuteIndex and time are stored independently, and nothing here
         * derives one from another, so a producer must fill each field a reader relies on.
         */
        public short hour;
        public int minute;
        public short minuteIndex;
        public double nowPrice;
        public double price;
        public int second;
        public long sellVolume;
        public short time;
        public long turnover;
        public long unmatchedVolume;
        public long volume;
    }
}
