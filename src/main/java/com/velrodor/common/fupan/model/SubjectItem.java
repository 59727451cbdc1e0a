/*
 * Public-field holder that groups an array of StockQuote entries with text, counters, a level and
 * a timestamp; rise and fall start at zero.
 */
package com.velrodor.common.fupan.model;

public class SubjectItem {
    public String code;
    public String name;
    public String title;
    public StockQuote[] stocks;
    public double rise = 0;
    public double fall = 0;
    public int level;
    public long timestamp;
    public String summary;
}
