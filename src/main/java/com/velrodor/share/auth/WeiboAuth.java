/*
 * Runs one Weibo login request. login starts a stub activity tagged with the request key, and a
 * receiver registered in onCreate waits for that activity's result broadcast. On success it reads
 * the stored access token, calls the users/show endpoint and fills the UserInfo2 sent by the
 * activity before reporting to the AuthManager. Cancel and failure are reported directly. onCreate
 * must run before login so the broadcast is not missed, and onDestroy unregisters the receiver, so
 * it should follow a single onCreate.
 */
package com.velrodor.share.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.velrodor.common.util.HttpUtils;
import com.velrodor.sdk.open.weibo.WeiboAuthActivity;
import com.velrodor.share.AppConfig;
import com.velrodor.share.ShareCallbacks.AuthCallback;
import com.velrodor.share.model.UserInfo2;
import com.velrodor.share.util.Logger;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;

import org.json.JSONObject;

/**
 * 微博授权类
 */
public class WeiboAuth extends AuthChannel {

    public WeiboAuth(AuthManager manager, Context context, String requestKey, AuthCallback listener) {
        super(manager, context, requestKey, listener);
    }

    @Override
    public void login() {
        // When the check fails, the request ends as a failure at once and no activity is started.
        if (!isAvailable(context)) {
            manager.notifyFailure(requestKey);
            return;
        }
        Intent intent = new Intent(context, WeiboAuthActivity.class);
        // NEW_TASK lets the activity start from a non-Activity context; without it Android throws
        // when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key comes back in the result broadcast and is how resultReceiver tells this request
        // apart from others.
        intent.putExtra("key", requestKey);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        Logger.log("[WeiboAuth] onCreate: %s", requestKey);
        IntentFilter intentFilter = new IntentFilter("com.velrodor.sdk.open.weibo.ACTION_WB_AUTH_RESULT");
        // API 33 and later accept an export flag, and NOT_EXPORTED limits the receiver to
        // broadcasts from this app; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(resultReceiver, intentFilter);
        }
        // The Weibo SDK is installed with the app key, redirect address and requested scope list
        // each time onCreate runs.
        AuthInfo authInfo = new AuthInfo(context, AppConfig.WEIBO_APP_KEY, "https://auth-callback.example/oauthcallback", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(context,authInfo);
    }

    @Override
    public void onDestroy() {
        Logger.log("[WeiboAuth] onDestroy: %s", requestKey);
        context.unregisterReceiver(resultReceiver);
    }


    public static boolean isAvailable(Context context) {
        return true;
    }

    private void fetchUserInfo(final UserInfo2 userInfo) {
        // The token comes from the SDK's token store, not from the broadcast; if nothing usable is
        // stored, the request fails below.
        Oauth2AccessToken oauth = AccessTokenKeeper.readAccessToken(context);

        // A null user object, a missing token or an empty token string all end the request as a
        // failure.
        if (userInfo == null || oauth == null || TextUtils.isEmpty(oauth.getToken())) {
            manager.notifyFailure(requestKey);
            return;
        }
        HttpRequest request = HttpRequest.create("https://api.weibo.com/2/users/show.json");
        request.addParam("access_token", oauth.getToken());
        request.addParam("uid", oauth.getUid());
        HttpUtils.request(request, new HttpUtils.Callback() {
            @Override
            public void onResponse(HttpResponse result) {
                // An unsuccessful response, null JSON or any exception while parsing all fall
                // through to the single failure call below.
                if (result.isSuccessful()) {
                    try {
                        JSONObject data = result.getJson();
                        if (data != null) {
                            userInfo.platform = "wb";
                            userInfo.nickname = data.optString("screen_name");
                            userInfo.avatarUrl = data.optString("profile_image_url");
                            // Only "m" maps to "1"; "f", any other value or a missing field
                            // (optString gives "") all give "0".
                            userInfo.gender = data.optString("gender").equals("m") ? "1" : "0";
                            userInfo.province = data.optString("province");
                            userInfo.city = data.optString("city");
                            manager.notifySuccess(requestKey, userInfo);
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                }
                manager.notifyFailure(requestKey);
            }
        });
    }

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String resultKey = intent.getStringExtra("key");
            Logger.log("[WeiboAuth] onReceive: %s", resultKey);
            // Every request hears the same broadcast action, so results whose key differs from
            // this request's key are ignored.
            if (TextUtils.equals(requestKey, resultKey)) {
                // 0 成功, 2 取消, 其他为失败
                int errCode = intent.getIntExtra("result", 1);
                UserInfo2 userInfo = intent.getParcelableExtra("data");
                if (errCode == 0) {
                    // Success is not reported yet; it waits for the profile request in
                    // fetchUserInfo.
                    fetchUserInfo(userInfo);
                } else if (errCode == 2) {
                    manager.notifyCancel(requestKey);
                } else {
                    manager.notifyFailure(requestKey);
                }
            }
        }
    };
}
