package com.velrodor.login.util;

import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.user.entity.UPUserInfo;
import com.velrodor.user.util.UserInfoConverter;

/**
 * The profile a third-party login hands on to the user service.
 */
public final class OpenInfoHelper {

    private OpenInfoHelper() {
    }

    public static UPUserInfo toExtra(UPOpenUserInfo openInfo) {
        return UserInfoConverter.getUserInfo(openInfo);
    }
}
