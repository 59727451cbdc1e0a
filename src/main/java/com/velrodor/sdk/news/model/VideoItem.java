/*
 * Builds a plain view model of one video from the NewsVedioInfo protocol struct, copying each
 * field once in the constructor. The two times are the only values changed: they are scaled by
 * 1000 into the milliseconds the field comment names.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.NewsRecom.NewsVedioInfo;

/**
 * 视频
 */
public class VideoItem {
    /**
     * 视频ID
     */
    public String id;
    /**
     * 类型: 3 直播中, 4 预告, 5/6 回放, 7 短视频
     */
    public int type;
    /**
     * 封面地址
     */
    public String imageUrl;
    /**
     * 标题
     */
    public String title;
    /**
     * 老师名
     */
    public String teacherName;
    /**
     * 播放次数
     */
    public int playCount;
    /**
     * 开始/结束时间(毫秒)
     */
    public long startTime;
    public long endTime;
    /**
     * 跳转url
     */
    public String url;

    /**
     * info must not be null, since its fields are read without a check.
     */
    public VideoItem(NewsVedioInfo info) {
        id = info.vedioId;
        type = info.type;
        imageUrl = info.fileUrl;
        title = info.title;
        teacherName = info.teacherName;
        playCount = info.playCount;
        // The 1000L literal makes the product long, so 1,700,000,000 becomes 1,700,000,000,000
        // without int overflow.
        startTime = info.startTime * 1000L;
        endTime = info.endTime * 1000L;
        url = info.toUrl;
    }
}
