/*
 * Copies one recommended teacher from the protocol into ID, name, brief, portrait, special text,
 * link, follow count and labels; brief comes from brif and labels from vLable.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.NewsRecom.UserFocusTeacherInfo;

/**
 * 推荐名师对象<br/>
 */
public class TeacherInfo {
    /**
     * 老师ID
     */
    public String teacherId;
    /**
     * 老师名称
     */
    public String name;
    /**
     * 投顾简介
     */
    public String brief;
    /**
     * 老师图标URL
     */
    public String portraitUrl;
    /**
     * 特殊字段
     */
    public String specialContent;
    /**
     * 模板特定跳转地址
     */
    public String skipUrl;
    /**
     * 老师关注数
     */
    public int focusCount;
    /**
     * 老师最近标签
     */
    public String[] labels;

    public TeacherInfo(UserFocusTeacherInfo info) {
        this.teacherId = info.teaId;
        this.name = info.name;
        this.portraitUrl = info.portraitUrl;
        this.skipUrl = info.skipUrl;
        this.brief = info.brif;
        this.focusCount = info.focusCount;
        // Assigns the same array object, so changes to either array show through both.
        this.labels = info.vLable;
        this.specialContent = info.specialContent;
    }
}
