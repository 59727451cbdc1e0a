package com.velrodor.user.util;

import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.user.entity.UPUserInfo;

/**
 * 用户信息转换工具类
 *
 */
public class UserInfoConverter {
    /**
     * Copies only the open id, token, nickName, avatar, sex, mobile and email; other fields keep their
     * defaults. openUserInfo must not be null.
     */
    public static UPUserInfo getUserInfo(UPOpenUserInfo openUserInfo) {
        UPUserInfo userInfo = new UPUserInfo();
        userInfo.uid = openUserInfo.openId;
        userInfo.token = openUserInfo.accessToken;
        userInfo.nickName = openUserInfo.nickName;

        userInfo.headPicUrl = openUserInfo.avatarUrl;
        userInfo.sex = openUserInfo.sex;
        userInfo.mobile = openUserInfo.mobile;
        userInfo.email = openUserInfo.email;

        return userInfo;
    }
}
