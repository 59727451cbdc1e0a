/*
 * Flattens one dynamic-data record from the protocol into public fields for a stock's movement
 * message, name, code, market, tag and creation time; NewsItem builds one per entry for its
 * dynamicList.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.NewsRecom.OneDynamicData;

public class DynamicItem {
    /**
     * 动态表的ID号
     */
    public int dataId;
    /**
     * 股票名称，放在投顾栏目里需要显示
     */
    public String stockName;
    /**
     * 股票代码
     */
    public String stockCode;
    /**
     * 市场
     */
    public int market;
    /**
     * 异动描述
     */
    public String message;
    /**
     * 动态表的名字
     */
    public String dataName;
    /**
     * 异动类型标签
     */
    public TagItem tag;
    public double changeRate;
    public double price;
    /**
     * 创建时间
     */
    public long createTime;

    /**
     * Expects a non-null record whose tag is also non-null, because the TagItem constructor used
     * here reads the tag's fields without a check.
     */
    public DynamicItem(OneDynamicData data) {
        dataId = data.id;
        stockName = data.stockName;
        stockCode = data.stockCode;
        market = data.market;
        message = data.message;
        dataName = data.dataName;
        tag = new TagItem(data.tag);
        createTime = data.createTime;
    }
}
