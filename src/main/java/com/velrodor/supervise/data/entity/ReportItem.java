package com.velrodor.supervise.data.entity;

/**
 * 问询函: an inquiry letter to a company (CNews InquiryLetterTarget). id is the page start of the
 * next page.
 */
public class ReportItem {
    public String id;
    public int setCode;
    public String code;
    public String name;
    public String time;
    public String summary;
    public String url;
}
