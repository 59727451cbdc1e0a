/*
 * Copies one featured column from the protocol into name, brief, icon and link fields; brief is
 * read from the source field brif.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.NewsRecom.UserFocusFeature;

/**
 * 推荐特色栏目对象
 */
public class FocusFeature {
    /**
     * 特色栏目名称
     */
    public String name;
    /**
     * 特色栏目简介
     */
    public String brief;
    /**
     * 特色栏目图标
     */
    public String iconUrl;
    /**
     * 特色栏目URL
     */
    public String url;

    public FocusFeature(UserFocusFeature feature) {
        name = feature.name;
        brief = feature.brif;
        iconUrl = feature.iconUrl;
        url = feature.url;
    }
}
