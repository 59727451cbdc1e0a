/*
 * Wraps one StockQuote with two separate int codes, anomalyType and type, both zero until set.
 */
package com.velrodor.market.dataset.model;

import com.velrodor.market.dataset.StockQuote;

import java.io.Serializable;

/**
 * Market data model.
 */
public class AnomalyData implements Serializable {
    public int anomalyType;
    public StockQuote quote;
    public int type;
}
