package com.velrodor.sdk.share;

import android.app.Activity;
import android.content.Context;

import com.velrodor.sdk.open.OpenApi;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.share.channel.ShareManager;
import com.velrodor.share.model.PlatformInfo;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.taf.util.SystemInfoUtils;

/**
 * 分享、第三方授权与小程序的入口
 *
 * <p>Sharing goes through share/channel/ShareManager, sign-in and mini programs through OpenApi.
 * Platforms: 0 QQ, 1 微信会话, 2 微信朋友圈 for sharing; 0 QQ, 1 微信, 2 华为 for sign-in.
 */
public class ShareCallbacks {

    /**
     * 分享回调，platform 为分享平台
     */
    public interface ShareCallback {
        void onComplete(int platform);

        void onError(int platform);

        void onCancel(int platform);
    }

    /**
     * 第三方授权回调，platform 为登录平台
     */
    public interface AuthCallback {
        void onComplete(int platform, UPOpenUserInfo userInfo);

        void onError(int platform);

        void onCancel(int platform);
    }

    /**
     * 分享
     *
     * @param context  上下文
     * @param platform 0 QQ，1 微信会话，2 微信朋友圈
     * @param content  分享内容
     * @param callback 分享回调，在主线程回调
     */
    public static void share(Context context, int platform, UPShareParam content, ShareCallback callback) {
        ShareManager.getInstance(context).share(platform, content, callback);
    }

    /**
     * 微信是否安装（分享失败时用于提示）
     */
    public static boolean isWeixinInstalled(Context context) {
        return OpenApi.isWXAvailable(context);
    }

    public static boolean isAppInstalled(Context context) {
        return isWeixinInstalled(context);
    }

    public static boolean isClientInstalled(Context context) {
        return isWeixinInstalled(context);
    }

    public static boolean canShare(Context context) {
        return isWeixinInstalled(context);
    }

    public static boolean isShareAvailable(Context context) {
        return isWeixinInstalled(context);
    }

    public static boolean isAvailable(Context context) {
        return isWeixinInstalled(context);
    }

    /**
     * 第三方平台的客户端是否安装
     *
     * @param platform 0 QQ，1 微信，2 华为
     */
    public static boolean isAppInstalled(Context context, int platform) {
        return OpenApi.isPlatformAvailable(context, platform);
    }

    public static boolean isNetworkAvailable(Context context) {
        return SystemInfoUtils.isNetworkAvailable(context);
    }

    /**
     * 第三方授权登录
     *
     * @param activity 当前页面
     * @param platform 0 QQ，1 微信，2 华为
     * @param callback 授权回调
     */
    public static void authorize(Activity activity, int platform, final AuthCallback callback) {
        OpenApi.login(activity, platform, new OpenApi.AuthListener() {
            @Override
            public void onComplete(int platform, UPOpenUserInfo userInfo) {
                callback.onComplete(platform, userInfo);
            }

            @Override
            public void onError(int platform) {
                callback.onError(platform);
            }

            @Override
            public void onCancel(int platform) {
                callback.onCancel(platform);
            }
        });
    }

    /**
     * 打开小程序
     *
     * @param platform 微信平台，仅支持微信(1)
     * @param info     appName 小程序原始ID，appUrl 页面路径，appType 小程序类型
     * @return 打开成功返回true
     */
    public static boolean notifyResult(Context context, int platform, PlatformInfo info) {
        return OpenApi.openMiniProgram(context, platform, info);
    }
}
