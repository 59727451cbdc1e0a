/*
 * Gives followed teachers and followed columns one common shape of name, image and link, so a
 * single focus list can hold both.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.NewsRecom.UserFocusColumnInfo;
import com.velrodor.taf.protocol.NewsRecom.UserFocusTeacherInfo;

/**
 * 关注或收藏内容项
 */
public class FocusItem {
    /**
     * 关注内容名称
     */
    public String name;
    /**
     * 关注内容图标URL
     */
    public String portraitUrl;
    /**
     * 关注内容跳转URL
     */
    public String skipUrl;

    public FocusItem(UserFocusTeacherInfo info) {
        this.name = info.name;
        this.portraitUrl = info.portraitUrl;
        this.skipUrl = info.skipUrl;
    }

    /**
     * For a column, the name comes from columnName, the image from backgroudUrl and the link from
     * toUrl.
     */
    public FocusItem(UserFocusColumnInfo info) {
        this.name = info.columnName;
        this.portraitUrl = info.backgroudUrl;
        this.skipUrl = info.toUrl;
    }
}
