package com.velrodor.sdk.news.model;

import java.util.List;

/**
 * 飞讯列表子对象<br/>
 */
public class FlashInfo {
    /**
     * 飞讯内容来源
     */
    public String source;
    /**
     * 飞讯标题
     */
    public String title;
    /**
     * 飞讯图片地址
     */
    public String imageUrl;
    /**
     * 飞讯摘要内容
     */
    public String summary;
    /**
     * 飞讯时间戳(精确到秒)
     */
    public long timestamp;
    /**
     * 飞讯重要程度1,2,3级
     */
    public int level;
    /**
     * 飞讯介绍
     */
    public String introduction;
    /**
     * 飞讯关联标签
     */
    public List<FlashTag> tags;
    /**
     * 飞讯关联股票
     */
    public List<StockItem> stocks;
    /**
     * 快讯ID
     */
    public String flashId;
    /**
     * 分享图片地址
     */
    public String shareImageUrl;
}
