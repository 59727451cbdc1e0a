package com.velrodor.sdk.im.model;

/**
 * The body of an IM message. contentType: 0 text, 1 image, 2 voice, 3 file, 5 reference, 6 command,
 * 100-113 the app's cards, -1 unknown.
 */
public class MessageContent2 {
    public int contentType;
    public String extra;
    private UserInfo2 userInfo;

    public UserInfo2 getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo2 userInfo) {
        this.userInfo = userInfo;
    }
}
