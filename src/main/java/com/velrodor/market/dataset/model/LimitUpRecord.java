/*
 * Serializable public-field record of a continuous count plus an int date and first and last limit
 * times.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class LimitUpRecord implements Serializable {
    public int continuousCount;
    public int date;
    public int firstLimitTime;
    public int lastLimitTime;
}
