/*
 * Signs a user in through WeChat and turns the result into a user profile for the auth manager.
 * doAuth sends an authorization request tagged with the session key. The reply arrives as a
 * broadcast that onCreate registers for and onDestroy unregisters, so onCreate must run before
 * doAuth, and onDestroy must follow on the same context. A reply whose transaction matches the
 * session key starts two HTTP calls in turn: the code is traded for an access token and openid,
 * and these are used to fetch the profile. Any failure along the way ends in manager.authError;
 * success ends in manager.authComplete.
 */
package com.velrodor.sdk.open.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrodor.base.format.HttpSender;
import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.open.image.OpenLogger;
import com.velrodor.share.model.PlatformInfo;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;

import org.json.JSONObject;

/**
 * 微信帐号授权
 *
 */
public class WeiXinAuth extends AuthSession {
    /**
     * Client for the WeChat open SDK, created and registered with the configured app key once per
     * session; it sends the authorization request.
     */
    private final IWXAPI api;

    public WeiXinAuth(AuthManager manager, Context context, String key, OpenApi.AuthListener listener) {
        super(manager, context, key, listener);

        api = WXAPIFactory.createWXAPI(this.context, SdkConfig.wechatPlatformKey);
        api.registerApp(SdkConfig.wechatPlatformKey);
    }

    @Override
    public void onCreate() {
        OpenLogger.logFile("[WeiXinAuth] onCreate: %s", sessionKey);

        // The action names the broadcast that carries the authorization reply. authReceiver keeps
        // only the reply whose transaction equals this session's key.
        IntentFilter filter = new IntentFilter("com.velrodor.sdk.open.wxapi.ACTION_WEIXIN_SEND_AUTH_RESP");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it; earlier versions take the two-argument form without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(authReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(authReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        OpenLogger.logFile("[WeiXinAuth] onDestroy: %s", sessionKey);

        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on onCreate having run first.
        context.unregisterReceiver(authReceiver);
    }

    @Override
    public void doAuth() {
        // Without the WeChat app installed no reply can come, so the session fails at once instead
        // of waiting.
        if (!isAvailable(context)) {
            manager.authError(sessionKey);
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for permission to read the profile, which fetchUserInfo
        // requests later.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        // The session key is sent as the transaction and comes back in the reply, which is how
        // authReceiver tells this session's reply from others.
        req.transaction = sessionKey;
        // sendReq returns false when the request could not be handed to the app, and the session
        // then fails immediately.
        if (!api.sendReq(req)) {
            manager.authError(sessionKey);
        }
    }

    /**
     * 判断微信授权功能是否可用
     *
     * @param context 应用上下文
     * @return      true 表示可用，false 表示不可用
     */
    public static boolean isAvailable(Context context) {
        // A client made with a null app id is enough to check installation; no app is registered
        // here.
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    /**
     * 打开小程序
     *
     * @param context   应用上下文
     * @param param     小程序参数
     * @return          true 表示成功，false 表示失败
     */
    public static boolean openMiniProgram(Context context, PlatformInfo param) {
        // A mini program is addressed by its appName, so without one there is nothing to launch.
        if (param == null || TextUtils.isEmpty(param.appName)) {
            return false;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, SdkConfig.wechatPlatformKey);
        api.registerApp(SdkConfig.wechatPlatformKey);
        // Minimum WeChat API level required to launch a mini program
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < 620757000) {
            return false;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = param.appName;

        // An empty appUrl leaves req.path unset.
        if (!TextUtils.isEmpty(param.appUrl)) {
            req.path = param.appUrl;
        }

        // appType 0 and 1 pass through unchanged; any other value, for example 5 or -1, becomes 2.
        if (param.appType == 0) {
            req.miniprogramType = 0;
        } else if (param.appType == 1){
            req.miniprogramType = 1;
        } else {
            req.miniprogramType = 2;
        }
        // The result tells only whether the request was handed off, not whether the mini program
        // opened.
        return api.sendReq(req);
    }

    /**
     * 获取微信的Access Token
     *
     * @param response  微信授权结果
     */
    private void requestAccessToken(final SendAuth.Resp response) {
        // First step after a matching reply: trades the one-time authorization code, with the app
        // id and secret from SdkConfig, for an access token and openid.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
        HttpRequest request = HttpRequest.get(url);
        request.addQueryParameter("appid", SdkConfig.wechatPlatformKey);
        request.addQueryParameter("secret", SdkConfig.wechatAppSecret);
        request.addQueryParameter("code", response.code);
        request.addQueryParameter("grant_type", "authorization_code");
        // A non-success status, a missing JSON body, an empty access_token or openid, or a parse
        // exception all fall through to authError below.
        HttpSender.send(request, new HttpSender.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = response.json();
                        if (json != null) {
                            String accessToken = json.optString("access_token");
                            String openid = json.optString("openid");
                            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openid)) {
                                // The flow continues only when both values are present, and
                                // returning here skips the error call.
                                fetchUserInfo(accessToken, openid);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                }
                manager.authError(sessionKey);
            }
        });
    }

    /**
     * 使用Access Token获取用户信息
     *
     * @param accessToken   Access Token
     * @param openId        开放ID
     */
    private void fetchUserInfo(String accessToken, String openId) {
        // Second step: reads the profile with the token and openid obtained in requestAccessToken.
        String url = "https://api.weixin.qq.com/sns/userinfo";
        HttpRequest request = HttpRequest.get(url);
        request.addQueryParameter("access_token", accessToken);
        request.addQueryParameter("openid", openId);
        HttpSender.send(request, new HttpSender.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = response.json();
                        if (json != null) {
                            // This local shadows the openId parameter, so the value checked and
                            // stored comes from the profile response.
                            String openId = json.optString("openid");
                            String unionId = json.optString("unionid");
                            String nickName = json.optString("nickname");
                            // optString returns an empty string for a missing key, so absent
                            // fields reach UPOpenUserInfo as empty strings. A numeric sex value is
                            // converted to text.
                            String sex = json.optString("sex");
                            String province = json.optString("province");
                            String city = json.optString("city");
                            String country = json.optString("country");
                            String header = json.optString("headimgurl");
                            // Only openid is required; any of the other fields may be empty.
                            if (!TextUtils.isEmpty(openId)) {
                                UPOpenUserInfo userInfo = new UPOpenUserInfo();
                                userInfo.platform = "wx";
                                userInfo.openId = openId;
                                // The token from the first step is stored alongside the profile.
                                userInfo.accessToken = accessToken;
                                userInfo.unionId = unionId;
                                userInfo.nickName = nickName;
                                userInfo.sex = sex;
                                userInfo.province = province;
                                userInfo.city = city;
                                userInfo.country = country;
                                userInfo.avatarUrl = header;
                                manager.authComplete(sessionKey, userInfo);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                }
                manager.authError(sessionKey);
            }
        });
    }

    /**
     * Rebuilds the SDK reply from the "data" bundle. A broadcast without the bundle is ignored,
     * and so is a reply whose transaction differs from the session key, so another session's reply
     * cannot drive this one.
     */
    private final BroadcastReceiver authReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle != null) {
                SendAuth.Resp response = new SendAuth.Resp();
                response.fromBundle(bundle);
                OpenLogger.logFile("[WeiXinAuth] onReceive: %s", response.transaction);
                if (TextUtils.equals(sessionKey, response.transaction)) {
                    requestAccessToken(response);
                }
            }
        }
    };
}
