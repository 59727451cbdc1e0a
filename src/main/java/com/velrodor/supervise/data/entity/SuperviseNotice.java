package com.velrodor.supervise.data.entity;

/**
 * 监管公告: a company that may come under watch (CNews MaybeWatchTarget), published on date, for
 * remark (the reason). cursor is the item's id, the page start of the next page.
 */
public class SuperviseNotice {
    public String cursor;
    public int market;
    public String code;
    public String name;
    public String date;
    public String remark;
    public String url;
}
