/*
 * Runs one QQ login or share on behalf of the SDK and reports the outcome by broadcast. The caller
 * supplies an action, a key that is echoed back in the result, an optional timeout and, for
 * sharing, a UPShareParam. Login calls authClient.login, then chains fetchUnionId and
 * fetchUserInfo to fill a UPOpenUserInfo. Sharing builds its Bundle on a background thread and
 * calls shareToQQ back on the main thread. The QQ SDK returns through onActivityResult to the
 * listener matching the action. Each result path ends in finishAuth or finishShare, which
 * broadcast within this app's package and finish the activity.
 */
package com.velrodor.sdk.open.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.open.image.ImageDownloader;
import com.velrodor.sdk.open.image.OpenLogger;

import org.json.JSONObject;

/**
 * QQ登录及分享的代理Activity
 */
public class QQStubActivity extends Activity implements Handler.Callback {
    /**
     * Intent extra keys shared with whoever starts this activity and whoever receives its
     * broadcasts.
     */
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TIMEOUT = "timeout";

    public static final String EXTRA_RESULT = "result";
    public static final int ACTION_AUTH = 0;
    public static final int ACTION_SHARE = 1;
    /**
     * Values carried in EXTRA_RESULT.
     */
    public static final int RESULT_COMPLETE = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_CANCEL = 2;

    /**
     * Broadcast actions for auth results and share results.
     */
    public static final String ACTION_QQ_AUTH_RESULT = "com.velrodor.sdk.open.qq.ACTION_QQ_AUTH_RESULT";
    public static final String ACTION_QQ_SHARE_RESULT = "com.velrodor.sdk.open.qq.ACTION_QQ_SHARE_RESULT";

    /**
     * 所有QQStubActivity共用的QQ SDK实例
     */
    private static Tencent authClient;

    /**
     * Copied from the launching intent. key is only echoed back in broadcasts, and action selects
     * the listener in onActivityResult.
     */
    private int action;
    private String key;
    private long timeout;
    private Handler handler;

    /**
     * Login succeeds only when openid, access_token and expires_in are all non-empty. Success does
     * not finish yet and continues to the union id and user info lookups.
     */
    private IUiListener authListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {

            if (o == null) {
                finishAuth(RESULT_ERROR, null);
                return;
            }

            JSONObject jsonObj = (JSONObject) o;
            String openId = jsonObj.optString("openid");
            String token = jsonObj.optString("access_token");
            String expires = jsonObj.optString("expires_in");

            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)) {

                // Stored on the shared static client so that getQQToken in fetchUnionId and
                // fetchUserInfo carries this token and openid.
                authClient.setAccessToken(token, expires);
                authClient.setOpenId(openId);

                final UPOpenUserInfo info = new UPOpenUserInfo();
                info.platform = "qq";
                info.openId = openId;
                info.accessToken = token;

                fetchUnionId(info);
            } else {
                finishAuth(RESULT_ERROR, null);
            }
        }

        @Override
        public void onError(UiError uiError) {
            finishAuth(RESULT_ERROR, null);
        }

        @Override
        public void onCancel() {
            finishAuth(RESULT_CANCEL, null);
        }
    };

    /**
     * Share callbacks map one to one onto the three result codes.
     */
    private IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            finishShare(RESULT_COMPLETE);
        }

        @Override
        public void onError(UiError uiError) {
            finishShare(RESULT_ERROR);
        }

        @Override
        public void onCancel() {
            finishShare(RESULT_CANCEL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once, from the application context so it does not hold this activity, and then
        // reused by later instances.
        if (authClient == null) {
            authClient = Tencent.createInstance(SdkConfig.qqPlatformKey, getApplicationContext());
        }
        // Delayed messages come back to handleMessage on the main thread and are used only for the
        // timeout.
        handler = new Handler(Looper.getMainLooper(), this);
        Intent intent = getIntent();

        OpenLogger.logFile("[QQStubActivity] " + "onCreate");

        if (intent != null) {
            this.action = intent.getIntExtra(EXTRA_ACTION, -1);
            this.key = intent.getStringExtra(EXTRA_KEY);
            // Read as an int in milliseconds, so the caller must put an int extra. A long extra
            // reads as 0 and no timeout is set.
            this.timeout = intent.getIntExtra(EXTRA_TIMEOUT, 0);
            // Scheduled before the saved-state check, so a recreated activity starts a fresh
            // timeout as well.
            if (this.timeout > 0) {
                handler.sendEmptyMessageDelayed(0, timeout);
            }

            // On recreation the login or share is not started again, and the result is expected
            // through onActivityResult.
            if (savedInstanceState != null) {
                return;
            }

            OpenLogger.logFile("[QQStubActivity] " + "do action: %d|%s", this.action, this.key);

            final UPShareParam shareParam = intent.getParcelableExtra(EXTRA_DATA);

            if (action == ACTION_AUTH) {
                authClient.login(this, "all", authListener);
            } else if (action == ACTION_SHARE && shareParam != null) {

                // Runs off the main thread because preparing an image share may download the image
                // first.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bundle params = new Bundle();

                        // 类型2为图片分享
                        if (shareParam.type == 2) {

                            // QQ share request type 5 is used for an image-only share and type 1
                            // for the other types.
                            params.putInt("req_type", 5);

                        } else {

                            params.putInt("req_type", 1);
                        }

                        // 图片分享用分享的图片，其他类型用缩略图
                        String image = shareParam.type == 2 ? shareParam.imagePath : shareParam.thumbPath;
                        if (!TextUtils.isEmpty(image)) {

                            if (shareParam.type == 2) {

                                String imageUrl = image;

                                if ((image.startsWith("http") || image.startsWith("https"))) {

                                    // A remote image is replaced by what
                                    // ImageDownloader.downloadImage returns, because the image
                                    // share passes it as imageLocalUrl. A non-http path is passed
                                    // as is.
                                    imageUrl = ImageDownloader.downloadImage(QQStubActivity.this, image);
                                }

                                params.putString("imageLocalUrl", imageUrl);
                            } else {

                                // Other types pass the thumbnail as imageUrl without downloading
                                // it.
                                params.putString("imageUrl", image);
                            }
                        }

                        params.putString("title", shareParam.title);
                        params.putString("summary", shareParam.description);
                        params.putString("targetUrl", shareParam.webpageUrl);


                        // shareToQQ is posted back to the main thread, because it is started from
                        // this activity.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                authClient.shareToQQ(QQStubActivity.this, params, shareListener);
                            }
                        });
                    }
                });
            } else {
                // An unknown action, or a share without a parameter, finishes without sending any
                // broadcast.
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        OpenLogger.logFile("[QQStubActivity] " + "onActivityResult: %d|%s", this.action, this.key);

        // Forwards the QQ SDK result to the listener for the current action. Any other action just
        // closes the activity.
        if (this.action == ACTION_AUTH) {
            Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
        } else if (this.action == ACTION_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OpenLogger.logFile("[QQStubActivity] " + "onDestroy");

        // Drops a pending timeout so it cannot call finish after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) { // 负责处理超时
        OpenLogger.logFile("[QQStubActivity] " + "timeout: %d|%s", this.action, this.key);
        finish();
        return true;
    }

    private void fetchUnionId(final UPOpenUserInfo info) {
        // Relies on the token that authListener set on authClient.
        UnionInfo unionIdApi = new UnionInfo(this, authClient.getQQToken());
        unionIdApi.getUnionId(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // A null response still continues to user info, only without a union id. Error or
                // cancel ends the login.
                if (response != null) {
                    JSONObject obj = (JSONObject) response;
                    info.unionId = obj.optString("unionid");
                }
                fetchUserInfo(info);
            }

            @Override
            public void onError(UiError uiError) {
                finishAuth(RESULT_ERROR, null);
            }

            @Override
            public void onCancel() {
                finishAuth(RESULT_CANCEL, null);
            }
        });
    }

    /**
     * Adds profile fields and then reports completion. A null response still completes, carrying
     * only openId, accessToken and any unionId.
     */
    private void fetchUserInfo(final UPOpenUserInfo info) {

        UserInfo userInfoApi = new UserInfo(this, authClient.getQQToken());
        userInfoApi.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (response != null) {
                    JSONObject obj = (JSONObject) response;

                    info.city = obj.optString("city");
                    info.province = obj.optString("province");
                    info.nickName = obj.optString("nickname");
                    info.avatarUrl = obj.optString("figureurl_qq_2");

                    // Only the gender value "男" maps to "1"; anything else, including a missing
                    // value, maps to "0".
                    if ("男".equals(obj.optString("gender"))) {
                        info.sex = "1";
                    } else {
                        info.sex = "0";
                    }
                }

                finishAuth(RESULT_COMPLETE, info);
            }

            @Override
            public void onError(UiError uiError) {
                finishAuth(RESULT_ERROR, null);
            }

            @Override
            public void onCancel() {
                // Cancel at this step is reported as RESULT_ERROR, unlike the earlier steps.
                finishAuth(RESULT_ERROR, null);
            }
        });
    }

    private void finishAuth(int result, UPOpenUserInfo info) {
        OpenLogger.logFile("[QQStubActivity] " + "authFinish: %d|%d|%s", result, this.action, this.key);

        Intent intent = new Intent(ACTION_QQ_AUTH_RESULT);
        // Restricting the broadcast to this package means only this app's receivers get the token.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_RESULT, result);
        // User info is attached only on success. Error and cancel carry only the key and the
        // result code.
        if (info != null) {
            intent.putExtra(EXTRA_DATA, info);
        }

        sendBroadcast(intent);

        finish();
    }

    private void finishShare(int result) {
        OpenLogger.logFile("[QQStubActivity] " + "shareFinish: %d|%d|%s", result, this.action, this.key);

        // Same delivery rules as finishAuth, with no data extra.
        Intent intent = new Intent(ACTION_QQ_SHARE_RESULT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_RESULT, result);

        sendBroadcast(intent);

        finish();
    }
}
