/*
 * Chart entry with two construction forms: a timestamped text entry, or a coded entry with a full
 * and a short label. Fields not set by the chosen constructor keep Java defaults, 0 or null.
 */
package com.velrodor.common.chart.model;

import com.velrodor.market.dataset.StockQuote;

import java.util.List;

public class ChartItem {

    public long timestamp;

    public int code;
    public String text;
    public double weight;
    public double percent;
    public String label;
    public String shortLabel;
    public List<StockQuote> children;

    public ChartItem(long timestamp, String text) {
        this.timestamp = timestamp;
        this.text = text;
    }

    public ChartItem(int code, String label, String shortLabel) {
        this.code = code;
        this.label = label;
        this.shortLabel = shortLabel;
    }
}
