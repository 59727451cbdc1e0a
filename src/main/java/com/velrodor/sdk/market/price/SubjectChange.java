/*
 * Theme-change record: code, theme id and title, change type and description, rate, start and end
 * times, stock count and member items.
 */
package com.velrodor.sdk.market.price;

/**
 * Description: 主题异动
 */
public class SubjectChange {
    /**
     * Only this string and the item strings start empty; the other strings and items read null
     * until set, and stockCount is not tied to items.length.
     */
    public String code = "";

    /** 主题代码 */
    public String subjectId;
    /** 主题名称 */
    public String subjectTitle;
    /** 异动类型id */
    public int changeType;
    /** 异动类型描述 */
    public String changeDesc;
    /** 异动指数 */
    public double changeRate;
    /** 异动开始时间 */
    public int startTime;
    /** 异动结束时间 */
    public int endTime;
    /** 异动数量 */
    public int stockCount;

    /** 异动构成成分股 */
    public SubjectItem[] items;

    public static final class SubjectItem {
        public double changeRatio;
        public int close;
        public double label;
        public int stockName;
        public int itemCode = 0;
        /** 成分股市场 */
        public String itemMarket = "";
        /** 成分股名称 */
        public String itemName = "";
        /** 成分股涨幅 */
        public double itemRate = 0;
    }
}
