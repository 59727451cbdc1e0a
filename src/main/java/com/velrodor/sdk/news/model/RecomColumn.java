/*
 * Copies one recommended column's ID, name, brief, background image and link from the protocol;
 * brief comes from brif and the image from backgroudUrl. info must be non-null.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.NewsRecom.UserFocusColumnInfo;

/**
 * 推荐栏目<br/>
 */
public class RecomColumn {
    /**
     * 栏目ID
     */
    public String columnId;
    /**
     * 栏目名称
     */
    public String columnName;
    /**
     * 栏目简介
     */
    public String brief;
    /**
     * 栏目背景图片
     */
    public String backgroundUrl;
    /**
     * 栏目跳转地址
     */
    public String url;

    public RecomColumn(UserFocusColumnInfo info) {
        this.columnId = info.columnId;
        this.columnName = info.columnName;
        this.brief = info.brif;
        this.backgroundUrl = info.backgroudUrl;
        this.url = info.toUrl;
    }
}
