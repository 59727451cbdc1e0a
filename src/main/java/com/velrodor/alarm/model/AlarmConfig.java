package com.velrodor.alarm.model;

/**
 * Plain mutable holder. title and remark start as empty strings, not null.
 */
public class AlarmConfig {

    public int index;
    public double maxValue;
    public double minValue;
    public double currentValue;
    public int level;
    public int state;
    public String content;
    public boolean enabled;
    public boolean selected;
    public String title = "";
    public int type = 0;
    public String remark = "";

    // An alarm record as the alarm timelines and the stock page's flipper read it.
    public int setCode;
    public int market;
    public String code;
    public String name;
    /** Date of the record, yyyyMMdd, and the date of the record before it in the list. */
    public int date;
    public int previousDate;
    public String description;
    public int period;
    public double periodChange;
    public double price;
    public double change;
    public double changeRatio;
    public double closeThreshold;
    public int count;
    public boolean triggered;
    public boolean closed;
}
