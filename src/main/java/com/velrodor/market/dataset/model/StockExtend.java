package com.velrodor.market.dataset.model;

import com.velrodor.market.dataset.StockQuote;

import java.io.Serializable;

/**
 * Market data model.
 */
public class StockExtend extends StockQuote implements Serializable {
}
