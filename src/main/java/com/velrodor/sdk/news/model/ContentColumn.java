/*
 * Wraps one content column from the recommendation protocol as a summary, title and link; NewsItem
 * builds these from its assembly data.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.NewsRecom.NewsContentColumn;

/**
 * 策略专栏对象<br/>
 */
public class ContentColumn {
    /**
     * 专栏副标题
     */
    public String summary = "";
    /**
     * 专栏标题
     */
    public String title = "";
    /**
     * 专栏URL
     */
    public String url = "";

    ContentColumn(NewsContentColumn column) {
        this.summary = column.summary;
        this.title = column.title;
        this.url = column.toUrl;
    }
}
