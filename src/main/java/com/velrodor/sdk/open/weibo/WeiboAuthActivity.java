/*
 * Runs a Weibo single sign-on and reports the outcome to the host app by broadcast. onCreate reads
 * the caller's "key" extra, builds the SsoHandler and starts authorization. The Weibo result comes
 * back through onActivityResult, which passes it to the same handler so the login can finish. Each
 * listener outcome ends in sendResult, which broadcasts the key, a result code and optional user
 * info, then closes the activity.
 */
package com.velrodor.sdk.open.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.open.image.OpenLogger;

public class WeiboAuthActivity extends Activity {

    /**
     * 用于从微博授权页面唤起微客户端后，redirect回第三方应用并提供weibosdkcore与微客户端完成SSO的处理。
     * 认证信息类，获取weibosdkcore返回的结果。
     */
    private SsoHandler ssoHandler;

    /**
     * Caller-supplied tag from the "key" extra, sent back in every result broadcast so the
     * receiver can match it to its request; it stays null if the intent has none.
     */
    private String authKey;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 该方法回调是使用SSO登录的关键步骤
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenLogger.logFile("[WeiboAuthActivity] onCreate");
        // Created before requestAuthorize runs, because both authorize and onActivityResult use
        // this one handler.
        ssoHandler = new SsoHandler(this);

        Intent intent = getIntent();
        if (intent != null) {
            authKey = intent.getStringExtra("key");
        }

        requestAuthorize();
    }

    private void requestAuthorize() {
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken token) {
                UPOpenUserInfo info = new UPOpenUserInfo();
                info.platform = "wb";
                // A null token counts as failure (code 1). Otherwise uid and phone number are
                // filled in before the session check, so both branches report them.
                if (token != null) {
                    info.mobile = token.getPhoneNum();
                    info.openId = token.getUid();

                    // A valid session is stored and reported at once. An expired one is refreshed
                    // first, and the result is sent only when the refresh answers: code 0 with the
                    // same info, or 1 on error.
                    if (token.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(WeiboAuthActivity.this, token);

                        sendResult(0, info);
                    } else {
                        AccessTokenKeeper.refreshToken(SdkConfig.weiboAppKey, WeiboAuthActivity.this, new RequestListener() {
                            @Override
                            public void onComplete(String response) {
                                sendResult(0, info);
                            }

                            @Override
                            public void onWeiboException(WeiboException e) {
                                sendResult(1, null);
                            }
                        });
                    }
                } else {
                    sendResult(1, null);
                }
                OpenLogger.logFile("[WeiboAuthActivity] authorize: onSuccess");
            }

            @Override
            public void cancel() {
                // Cancel reports code 0 like success but adds no "data" extra, so receivers tell
                // the two apart by that extra.
                sendResult(0, null);
                OpenLogger.logFile("[WeiboAuthActivity] authorize: cancel");
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                sendResult(1, null);
                OpenLogger.logFile("[WeiboAuthActivity] authorize: onFailure, " + " ErrorCode: " + errorMessage.getErrorCode() + "  ErrorMessage:" + errorMessage.getErrorMessage());
            }
        });
    }

    private void sendResult(int result, UPOpenUserInfo data) {
        // Limited to this app's package, so only receivers in the same app get it; "result" is 0
        // or 1 here.
        Intent intent = new Intent("com.velrodor.sdk.open.weibo.ACTION_WB_AUTH_RESULT");
        intent.setPackage(getPackageName());
        intent.putExtra("key", authKey);
        intent.putExtra("result", result);
        if(data != null) {
            intent.putExtra("data", data);
        }
        sendBroadcast(intent);
        // Every listener outcome ends here, so one authorization sends one broadcast and then
        // closes the activity.
        finish();
    }
}
