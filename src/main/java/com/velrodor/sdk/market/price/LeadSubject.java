package com.velrodor.sdk.market.price;

/**
 * 领涨主题
 */
public class LeadSubject {
    /** 排名 */
    public int rank;
    /** 主题代码 */
    public String subjectCode;
    /** 主题名称 */
    public String subjectName;
    /** 板块内个股总数 */
    public int count;
    /** 上涨个股数 */
    public int upCount;
    /** 下跌个股数 */
    public int downCount;
}
