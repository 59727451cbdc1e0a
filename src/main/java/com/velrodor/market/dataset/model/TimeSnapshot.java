/*
 * Serializable value record with no behaviour: the fields ending in Time are longs, while the
 * date, day and status fields are ints.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class TimeSnapshot implements Serializable {
    public long baseTime;
    public int currentDate;
    public long currentTime;
    public int lastTradeDate;
    public long serverTime;
    public int tradeDate;
    public int tradeDay;
    public int tradeStatus;
    public long tradeTime;
}
