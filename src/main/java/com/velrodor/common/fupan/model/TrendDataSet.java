/*
 * Field-only holder that pairs a list of SubjectItem entries with two extra StockQuote values.
 */
package com.velrodor.common.fupan.model;

import java.util.List;

public class TrendDataSet {
    public List<SubjectItem> items;
    public StockQuote upper;
    public StockQuote lower;
}
