package com.velrodor.alarm.model;

import com.velrodor.market.dataset.StockQuote;

/**
 * One triggered alarm as the alarm lists show it: the stock, when it fired, what it says and
 * where a tap leads.
 */
public class AlarmTipInfo {
    /** The stock the alarm is set on; null for alarms that belong to no stock. */
    public StockQuote stock;
    /** When the alarm fired, in milliseconds. */
    public long time;
    /** Set by the list: true on the first row of each day, which shows the date above it. */
    public boolean showDate;
    public String name;
    public String note;
    public String desc;
    public String text;
    public String link;
    /** 1 and 2 are the highlighted levels; any other value is a plain tip. */
    public int level;
    /** Direction of the move that fired the alarm: above 0 up, below 0 down. */
    public int trend;
}
