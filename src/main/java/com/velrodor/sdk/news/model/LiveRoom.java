/*
 * Copies one live-room entry from the protocol into public fields: image, room name, title, join
 * and comment counts, link, status, latest message, image flag and ID. NewsItem builds one per
 * entry of vTgLive.
 */
package com.velrodor.sdk.news.model;

import com.velrodor.taf.protocol.NewsRecom.NewsRecomTgLive;

/**
 * 直播室
 */
public class LiveRoom {
    /**
     * 图片地址
     */
    public String imageUrl;
    /**
     * 直播间名
     */
    public String roomName;
    /**
     * 直播标题
     */
    public String title;
    /**
     * 加入人次
     */
    public int joinNum;
    /**
     * 直播url
     */
    public String liveUrl;
    /**
     * 直播状态
     */
    public int status;
    /**
     * 评论数
     */
    public int commentNum;
    /**
     * 最新消息
     */
    public String newMessage;
    /**
     * 图文类型
     */
    public boolean hasImage;
    /**
     * 直播ID
     */
    public String liveId;

    /**
     * tg must be non-null, since every field is read from it directly.
     */
    public LiveRoom(NewsRecomTgLive tg) {
        imageUrl = tg.sImgUrl;
        roomName = tg.sLiveRoomName;
        title = tg.sLiveTitle;
        joinNum = tg.iJoinNum;
        liveUrl = tg.sLiveUrl;
        status = tg.iStatus;
        commentNum = tg.iCommentNum;
        newMessage = tg.sNewMessage;
        hasImage = tg.bHasImage;
        liveId = tg.sLiveId;
    }
}
