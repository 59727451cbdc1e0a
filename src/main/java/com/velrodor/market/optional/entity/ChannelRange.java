package com.velrodor.market.optional.entity;

/**
 * The range of push channels the app takes watchlist changes on.
 */
public class ChannelRange {
    public int min;
    public int max;

    public ChannelRange() {
    }

    public ChannelRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
