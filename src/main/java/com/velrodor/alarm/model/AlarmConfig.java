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
}
