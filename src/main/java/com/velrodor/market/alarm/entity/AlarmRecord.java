/*
 * Plain public-field holder for one alarm record, with no behaviour of its own.
 */
package com.velrodor.market.alarm.entity;

/**
 * 预警记录类
 */
public class AlarmRecord {

    public String code;
    public String title;
    public String remark;
    public String content;
    public String extra;
    public int type;
    public long timestamp;
    public int state;
}
