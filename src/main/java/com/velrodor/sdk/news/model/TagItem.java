/*
 * Holds a tag's type, value and title, filled from either protocol tag record or set directly when
 * NewsItem parses its tag string.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.News.TagInfo;
import com.velrodor.taf.protocol.NewsRecom.NewsTagInfo;

/**
 * 股票标签对象<br/>
 */
public class TagItem {
    /**
     * 标签类型，所有的资讯都有
     */
    public int type = 0;
    /**
     * 标签值，所有的资讯都有
     */
    public int value = 0;
    /**
     * 标签标题，所有的资讯都有
     */
    public String title = "";

    public TagItem() {

    }

    public TagItem(TagInfo item) {
        if (item != null) {
            type = item.type;
            value = item.value;
            title = item.tittle;
        }
    }

    /**
     * Unlike the TagInfo form, this reads item without a null check, so item must be non-null.
     */
    public TagItem(NewsTagInfo item) {
        type = item.type;
        value = item.value;
        title = item.tittle;
    }
}
