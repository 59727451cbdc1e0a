/*
 * Loads the SDK's process-wide settings into public static fields that OpenApi reads when it
 * checks and starts payments. init first reads two test flags from the private "secret_config"
 * preferences, builds every notify URL from the base address those flags select, then reads a
 * bundled asset, decrypts it with AES and copies the text of known XML tags into the key fields.
 * The setters save a flag and update its field at once, but the notify URLs change only when init
 * runs again. Any failure ends init silently, and fields it has not reached keep their earlier
 * values.
 */
package com.velrodor.sdk.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.velrodor.taf.util.CompressUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;

public class SdkConfig {
    /**
     * All fields start empty, and OpenApi.isPaymentAvailable treats an empty seller, merchant ID,
     * API key or Huawei pay key as that payment being unavailable, so those payments stay
     * unavailable until init fills them.
     */
    public static String alipayPartner = ""; // 支付宝Partner
    public static String alipaySeller = ""; // 支付宝商户号
    public static String alipayRsaPrivate = ""; // 支付宝私钥RSAPrivate
    public static String huaweiAppId = ""; // 华为登录App Id
    public static String huaweiPayCpId = ""; // 华为支付应用ID（CP）
    public static String huaweiPayCpName = ""; // 华为支付应用名称（CP）
    public static String huaweiPayPrivKey = ""; // 华为支付私钥
    public static String huaweiPayPubKey = ""; // 华为支付公钥
    public static String wechatPlatformKey = ""; // 微信应用KEY
    public static String wechatAppSecret = ""; // 微信应用SECRET
    public static String wechatMchId = ""; // 微信支付商户ID
    public static String wechatApiKey = ""; // 微信支付 API KEY
    public static String qqPlatformKey = ""; // QQ应用KEY
    public static String weiboAppKey = ""; // 微博应用KEY
    public static String wxPayNotifyUrl = ""; // 微信支付通知地址
    public static String wxNativeNotifyUrl = ""; // 微信支付通知地址
    public static String aliPayNotifyUrl = ""; // 支付宝支付通知地址
    public static String alipayNotifyUrl = ""; // 支付宝支付通知地址
    public static String huaweiPayNotifyUrl = ""; // 华为支付通知地址
    public static String huaweiPayNotifyUrlCopy = ""; // 华为支付通知地址
    /**
     * When true, OpenApi.startPay parses "0.01" instead of the caller's amount.
     */
    public static boolean payPriceTestEnabled = false; // 强制设置支付价格测试功能
    /**
     * Selects the base address init uses for the notify URLs, so a change takes effect only on the
     * next init call.
     */
    public static boolean payTestEnv = false; // 支付环境设置测试功能

    private static String baseUrl = "";

    public static void init(Context context) {
        InputStream is = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences("secret_config", Context.MODE_PRIVATE);
            payPriceTestEnabled = preferences.getBoolean("env_pay_price", false);
            payTestEnv = preferences.getBoolean("env_pay", false);
            // The URLs are built before the asset is read, so they are set even when the asset is
            // missing or cannot be decrypted.
            baseUrl = payTestEnv ? "http://pay-test.example" : "http://pay.example";
            wxPayNotifyUrl = baseUrl + "/wxpay_service/dduNativeNotify"; // 微信支付通知地址
            wxNativeNotifyUrl = baseUrl + "/wxpay_service/NativeNotify"; // 微信支付通知地址
            aliPayNotifyUrl = baseUrl + "/alipay_service/ddualipaynotify"; // 支付宝支付通知地址
            alipayNotifyUrl = baseUrl + "/alipay_service/alipaynotify"; // 支付宝支付通知地址
            huaweiPayNotifyUrl = baseUrl + "/huawei/hwpaynotify"; // 华为支付通知地址
            huaweiPayNotifyUrlCopy = baseUrl + "/huawei/hwpaynotify"; // 华为支付通知地址

            is = context.getAssets().open("up_open_sdk_config.xml");
            byte[] cBytes = CompressUtils.toBytes(is, 10 * 1024);
            if (cBytes == null) {
                return;
            }
            // The asset holds ciphertext, not plain XML; a null from decryptConfig (empty input or
            // a failed decryption) ends init with the key fields unchanged.
            byte[] bytes = decryptConfig(cBytes);
            if (bytes == null) {
                return;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(bytes), "UTF-8");

            int eventType = parser.getEventType();
            // Walks the events once and handles only START_TAG with a known name, where nextText
            // reads that element's text, so unknown tags are stepped over and a repeated tag
            // overwrites the earlier value. An element with child tags makes nextText throw, which
            // ends the parse through the catch and keeps the values read so far.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG : {
                        final String tagName = parser.getName();
                        if ("open_alipay_partner".equals(tagName)) {
                            alipayPartner = parser.nextText();
                        } else if ("open_alipay_rsa_private".equals(tagName)) {
                            alipayRsaPrivate = parser.nextText();
                        } else if ("open_alipay_seller".equals(tagName)) {
                            alipaySeller = parser.nextText();
                        } else if ("open_wechat_platform_key".equals(tagName)) {
                            wechatPlatformKey = parser.nextText();
                        } else if ("open_wechat_app_secret".equals(tagName)) {
                            wechatAppSecret = parser.nextText();
                        } else if ("open_wechat_mch_id".equals(tagName)) {
                            wechatMchId = parser.nextText();
                        } else if ("open_wechat_api_key".equals(tagName)) {
                            wechatApiKey = parser.nextText();
                        } else if ("open_qq_platform_key".equals(tagName)) {
                            qqPlatformKey = parser.nextText();
                        } else if ("open_hw_appid".equals(tagName)) {
                            huaweiAppId = parser.nextText();
                        } else if ("open_hwpay_cpid".equals(tagName)) {
                            huaweiPayCpId = parser.nextText();
                        } else if ("open_hwpay_cpname".equals(tagName)) {
                            huaweiPayCpName = parser.nextText();
                        } else if ("open_hwpay_priv_key".equals(tagName)) {
                            huaweiPayPrivKey = parser.nextText();
                        } else if ("open_hwpay_pub_key".equals(tagName)) {
                            huaweiPayPubKey = parser.nextText();
                        }
                        break;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        } finally {
            // Runs on every exit path, including the early returns and a swallowed exception, so
            // the asset stream is always closed.
            CompressUtils.closeQuietly(is);
        }
    }

    /**
     * Saves the flag with apply, which writes in the background, and sets the field so the next
     * OpenApi.startPay sees it at once; if anything throws first, the field keeps its old value.
     */
    public static void setPayPriceEnv(Context context, boolean enabled) {
        try {
            context.getSharedPreferences("secret_config", Context.MODE_PRIVATE).edit().putBoolean("env_pay_price", enabled).apply();
            payPriceTestEnabled = enabled;
        } catch (Exception e) {
        }
    }

    /**
     * Saves and sets the test-environment flag, but the notify URLs built from it keep their
     * current values until init runs again.
     */
    public static void setPayEnv(Context context, boolean enabled) {
        try {
            context.getSharedPreferences("secret_config", Context.MODE_PRIVATE).edit().putBoolean("env_pay", enabled).apply();
            payTestEnv = enabled;
        } catch (Exception e) {
        }
    }

    /**
     * Returns the decrypted bytes, or null for null or empty input and for any error the cipher
     * throws, such as a padding failure when the data was not encrypted with this key.
     */
    private static byte[] decryptConfig(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            SecretKeySpec skeySpec = new SecretKeySpec("PLACEHOLDER_KEY_".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new SecureRandom());
            return cipher.doFinal(bytes);
        } catch (Throwable e) {
            return null;
        }
    }
}
