package com.jalvirex.fxc.tchat.video.common;

/**
 * 当前登录视频服务器的用户
 */
public class UserSession {
    /** The id the video server gave at login (NotifyEvent 1226); 0 before that. */
    private static int userId;

    public static int getUserId() {
        return userId;
    }

    public static void setUserId(int id) {
        userId = id;
    }
}
