package com.velrodor.supervise.data.entity;

/**
 * 监管记录: a company under the exchange's watch (CNews WatchTarget), from startDate to endDate.
 * cursor is the item's id, the page start of the next page.
 */
public class SuperviseRecord {
    public String cursor;
    public int market;
    public String code;
    public String name;
    public String startDate;
    public String endDate;
    public String url;
}
