/*
 * Serializable public-field record of a stock's board count, id, limit-up reason text and limit-up
 * time.
 */
package com.velrodor.market.dataset.model;

import java.io.Serializable;

/**
 * Market data model.
 */
public class LbStockItem implements Serializable {
    public int boardCount;
    public int id;
    public String limitUpReason;
    public int limitUpTime;
}
