package com.velrodor.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrodor.sdk.open.auth.AuthManager;
import com.velrodor.sdk.open.auth.HuaweiAuth;
import com.velrodor.sdk.open.auth.QQAuth;
import com.velrodor.sdk.open.auth.WeiXinAuth;
import com.velrodor.sdk.open.entity.UPOpenUserInfo;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.open.pay.UPPayActivity;
import com.velrodor.sdk.open.share.ShareManager;
import com.velrodor.share.model.PlatformInfo;
import com.velrodor.taf.util.TafLogger;

/**
 * 开放接口SDK类
 *
 */
public class OpenApi {

    /**
     * 实现该接口从而获得第三方登录的回调
     */
    public interface AuthListener {
        /**
         * 登陆完成时的回调
         * @param platform 登录平台
         * @param userInfo 用户信息
         */
        void onComplete(int platform, UPOpenUserInfo userInfo);

        /**
         * 登陆发生错误时的回调
         * @param platform 登录平台
         */
        void onError(int platform);

        /**
         * 登陆取消的时的回调
         * @param platform 登录平台
         */
        void onCancel(int platform);
    }

    /**
     * 实现该接口从而获得第三方分享的回调
     */
    public interface ShareListener {
        /**
         * 分享完成时的回调
         * @param platform 分享平台
         */
        void onComplete(int platform);

        /**
         * 分享发生错误时的回调
         * @param platform 分享平台
         */
        void onError(int platform);

        /**
         * 分享取消时的回调
         * @param platform 分享平台
         */
        void onCancel(int platform);
    }

    /**
     * 用第三方账号登录
     * @param context 上下文
     * @param platform 登录平台：0 QQ，1 微信，2 华为
     * @param listener 拉起登录后的回调
     */
    public static void login(Context context, int platform, AuthListener listener) {
        // startAuth throws IllegalArgumentException for platforms other than 0, 1 and 2. The
        // session itself starts later on the main looper.
        AuthManager.get(context).startAuth(platform, listener);
    }

    /**
     * 将网页、文本或图片内容分享到第三方
     * @param context 用于打开外部应用，设置为Service时需要指定Intent.FLAG_ACTIVITY_NEW_TASK参数
     * @param platform 分享平台
     * @param param 分享数据
     * @param listener 拉起分享后的回调
     */
    public static void share(Context context, int platform, UPShareParam param, ShareListener listener) {
        ShareManager.get(context).startShare(platform, param, listener);
    }

    /**
     * 当前是否安装有效版本的应用。
     *
     * <p>如果当前应用的环境不支持该登录方式，则该接口返回<code>false</code>。
     * 如果当前应用的环境不支持则相应的登录按钮应当被移除。
     *
     * @param context 用于获取PackageManager
     * @param platform 第三方平台：0 QQ，1 微信，2 华为
     * @return 如果当前有效应用安装，则返回true；没有有效应用安装，则返回false
     */
    public static boolean isPlatformAvailable(Context context, int platform) {
        // These are login platform codes (0 QQ, 1 WeChat, 2 Huawei). Unknown codes return false
        // instead of throwing.
        if (platform == 0) { // QQ
            return QQAuth.isAvailable(context);
        } else if (platform == 1) { // 微信
            return WeiXinAuth.isAvailable(context);
        } else if (platform == 2) { // 华为
            return HuaweiAuth.isAvailable(context);
        } else {
            return false;
        }
    }

    /**
     * 当前是否安装有效版本的微信。
     *
     * <p>如果当前应用的环境不支持微信，则该接口返回<code>false</code>。
     * 如果当前应用的环境不支持微信则相应的登录按钮应当被移除。
     *
     * @param context 用于获取PackageManager
     * @return 如果当前有效应用安装，则返回true；没有有效应用安装，则返回false
     */
    public static boolean isWXAvailable(Context context) {
        return isPlatformAvailable(context, 1);
    }

    /**
     * 当前是否安装有效版本的QQ或TIM。
     *
     * <p>如果当前应用的环境不支持QQ，则该接口返回<code>false</code>。
     * 如果当前应用的环境不支持QQ则相应的登录按钮应当被移除。
     *
     * @param context 用于获取PackageManager
     * @return 如果当前有效应用安装，则返回true；没有有效应用安装，则返回false
     */
    public static boolean isQQOrTIMAvailable(Context context) {
        return isPlatformAvailable(context, 0);
    }

    /**
     * 当前是否可以使用华为登录。
     *
     * <p>如果当前不是华为渠道或者EMUI API级别不高于9，则该接口返回<code>false</code>。
     * 如果当前应用的环境不支持华为则相应的登录按钮应当被移除。
     *
     * @param context 用于获取渠道信息
     * @return 如果可以使用，则返回true；否则返回false
     */
    public static boolean isHuaweiAvailable(Context context) {
        return isPlatformAvailable(context, 2);
    }

    /**
     * <strong>【小程序】</strong>打开微信小程序页面
     * @param context 用于打开外部应用，设置为Service时需要指定Intent.FLAG_ACTIVITY_NEW_TASK参数
     * @param platform 微信平台，仅支持微信(1)
     * @param param 小程序信息
     * @return 如果打开小程序成功，则返回true；失败则返回false
     */
    public static boolean openMiniProgram(Context context, int platform,  PlatformInfo param) {
       // Only WeChat (1) is handled. Any other value returns false without calling out.
       if (platform == 1) {
           return WeiXinAuth.openMiniProgram(context, param);
       }
       return false;
    }

    /**
     * 第三方支付是否可以使用
     * @param context 用于获取PackageManager
     * @param payment 支付方式：1 微信，2 支付宝，3 华为
     * @return 如果支付渠道可用或已经安装相应的应用，则返回true；否则返回false
     */
    public static boolean isPaymentAvailable(Context context, int payment) {
        // Payment codes differ from platform codes: 1 WeChat, 2 Alipay, 3 Huawei. Each also needs
        // credentials from SdkConfig.init, so all return false until that config has loaded.
        if (payment == 1) { // 微信
            if (isWXAvailable(context) && !TextUtils.isEmpty(SdkConfig.wechatMchId) && !TextUtils.isEmpty(SdkConfig.wechatApiKey)) {
                return true;
            }
        } else if (payment == 2) { // 支付宝
            // Alipay checks only the configured seller, not an installed app.
            if (!TextUtils.isEmpty(SdkConfig.alipaySeller)) {
                return true;
            }
        } else if (payment == 3) { // 华为
            if (isHuaweiAvailable(context) && !TextUtils.isEmpty(SdkConfig.huaweiPayPrivKey) && !TextUtils.isEmpty(SdkConfig.huaweiPayPubKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 调起第三方支付
     * @param activity 当前的Activity
     * @param payType 支付渠道，用于选择默认回调地址
     * @param payment 支付方式
     * @param notifyUrl 支付回调地址，为空时使用默认地址
     * @param orderNo 订单号
     * @param orderName 订单名称
     * @param amount 金额
     */
    public static void startPay(Activity activity, int payType, int payment, String orderNo, String orderName, String amount, String notifyUrl) {
        // A null or non-numeric amount throws inside parseDouble. It is caught and logged, no
        // activity starts, and the caller gets no signal.
        try {
            // Missing order data returns silently, without a log entry.
            if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(orderName)) {
                return;
            }
            if (TextUtils.isEmpty(notifyUrl)) {
                // A caller-supplied URL always wins. The fallback depends on both payment and
                // payType.
                notifyUrl = getNotifyUrl(payment, payType);
            }
            // With the price test flag on, amount is never parsed. For example, "98.00" is sent as
            // 0.01.
            double price = Double.parseDouble(SdkConfig.payPriceTestEnabled ? "0.01" : amount);
            Intent intent = new Intent(activity, UPPayActivity.class);
            intent.putExtra("payment", payment);
            intent.putExtra("order_no", orderNo);
            intent.putExtra("order_name", orderName);
            intent.putExtra("amount", price);
            intent.putExtra("notify_url", notifyUrl);
            activity.startActivity(intent);
            // Logged after startActivity returns, so this line means the intent was dispatched,
            // not that payment succeeded.
            TafLogger.logFile("PAY", "Start Pay: %d|%s|%s|%s", payment, orderNo, orderName, notifyUrl);
        } catch (Exception e) {
            TafLogger.logFile("PAY", "Start Pay Exception: %s", e);
        }
    }


    /**
     * 获取相应支付方式对应支付成功回调的地址
     *
     * @param payway      支付方式：1 微信，2 支付宝，3 华为
     * @param paySeverWay 支付渠道，取值1或2
     * @return 支付后回调地址
     */
    private static String getNotifyUrl(int payway, int paySeverWay) {
        // Default for every unmatched pair, including Alipay or Huawei with a payType other than 1
        // or 2.
        String notifyUrl = SdkConfig.wxNativeNotifyUrl;
        if (payway == 2) {
            if (paySeverWay == 1) {
                notifyUrl = SdkConfig.alipayNotifyUrl;
            } else if (paySeverWay == 2) {
                notifyUrl = SdkConfig.aliPayNotifyUrl;
            }
        } else if (payway == 1) {
            if (paySeverWay == 1) {
                notifyUrl = SdkConfig.wxNativeNotifyUrl;
            } else if (paySeverWay == 2) {
                notifyUrl = SdkConfig.wxPayNotifyUrl;
            }
        } else if (payway == 3) {
            if (paySeverWay == 1) {
                // payType 1 maps to the Copy field and 2 to the other. init currently gives both
                // the same path.
                notifyUrl = SdkConfig.huaweiPayNotifyUrlCopy;
            } else if (paySeverWay == 2) {
                notifyUrl = SdkConfig.huaweiPayNotifyUrl;
            }
        }
        return notifyUrl;
    }
}
