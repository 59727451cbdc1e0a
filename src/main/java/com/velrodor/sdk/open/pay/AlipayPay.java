/*
 * Builds an Alipay order string of key="value" pairs, RSA-signs it with the configured key and
 * runs the Alipay SDK payment, then maps the returned status to PayService callbacks. pay is the
 * entry point. getOrderInfo builds the fields, and sign signs that exact string. The URL-encoded
 * signature and the sign type are appended before PayTask.payV2 runs, so the signed part must stay
 * unchanged after signing.
 */
package com.velrodor.sdk.open.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.taf.util.TafLogger;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付宝支付工具类
 *
 *
 */
public class AlipayPay {

    /**
     * 使用支付宝私钥对内容签名
     *
     * @return 签名
     */
    public static String sign(String content) {
        // Returns null if RsaSigner fails.
        return RsaSigner.sign(content, SdkConfig.alipayRsaPrivate);
    }

    /**
     * 签名类型
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * 订单信息
     *
     * @param orderName  订单名称
     * @param orderNo    订单编号
     * @param amount     订单金额
     * @param notifyUrl  回调Url
     */
    public static String getOrderInfo(String orderName, String orderNo, String amount, String notifyUrl) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + SdkConfig.alipayPartner + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SdkConfig.alipaySeller + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + orderName + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + orderName + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + amount + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

        // 接口名称，固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型，固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码，固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        // Values are inserted without escaping, so a quote or & in a name or URL ends up inside
        // the signed string as it is.
        orderInfo += "&return_url=\"m.alipay.com\"";
        return orderInfo;
    }

    static void pay(PayService payService, Activity activity, PayOrder order) {
        TafLogger.logFile("PAY", "Alipay: %s", order);
        if (activity != null) {
            // String.valueOf on the double gives "0.01" for 0.01 but "12.0" for 12.
            String orderInfo = getOrderInfo(order.orderName, order.orderNo, String.valueOf(order.amount), order.notifyUrl);
            String sign = sign(orderInfo);
            try {
                // If encoding throws, the unencoded signature is appended instead.
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
            PayTask aliPay = new PayTask(activity);
            // payV2 returns only when the Alipay flow ends, so this call blocks. PayService runs
            // it on a background thread.
            Map<String, String> result = aliPay.payV2(payInfo, true);
            TafLogger.logFile("PAY", "Alipay Result: %s", result);
            // A null result sends no broadcast at all.
            if (result != null) {
                String resultStatus = result.get("resultStatus");
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    payService.payOK("");
                } else {
                    // 6001 代表用户取消
                    if (TextUtils.equals(resultStatus, "6001")) {
                        payService.payCanceled("");
                    } else {
                        payService.payError("");
                    }
                }
            }
        } else {
            // A missing or already collected Activity is reported as an error.
            payService.payError("");
        }
    }
}
