// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.auth.AccessTokenKeeper (not on Maven Central):
// keeps the Weibo token in SharedPreferences. Refreshing needs Weibo's server, which is not
// rebuilt: refreshToken reports an error.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "weibo_access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putString("phone_num", token.getPhoneNum())
                .putLong("expires_time", token.getExpiresTime())
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(preferences.getString("uid", ""));
        token.setToken(preferences.getString("access_token", ""));
        token.setRefreshToken(preferences.getString("refresh_token", ""));
        token.setPhoneNum(preferences.getString("phone_num", ""));
        token.setExpiresTime(preferences.getLong("expires_time", 0));
        return token;
    }

    /**
     * The listener never gets onComplete here, and appKey, context and the stored token go unused;
     * the Weibo SDK sends the stored refresh token to Weibo and passes its answer to onComplete.
     */
    public static void refreshToken(String appKey, Context context, RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo token refresh is not available"));
        }
    }
}
