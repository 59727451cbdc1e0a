/*
 * Places a WeChat Pay order and hands it to the WeChat app. startPay builds a signed XML order
 * from a PayOrder, posts it to the unifiedorder endpoint and reads the reply before going on, so
 * the calling thread waits for the network. It parses the XML reply into a map and, only when both
 * return_code and result_code are SUCCESS, builds a second signed PayReq from the prepay_id and
 * sends it through IWXAPI. Both signatures come from createSign, which reads a Param list already
 * in name order and adds the configured API key.
 */
package com.velrodor.sdk.open.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.taf.http.BinaryRequestBody;
import com.velrodor.taf.http.HttpClient;
import com.velrodor.taf.http.HttpRequest;
import com.velrodor.taf.http.HttpResponse;
import com.velrodor.taf.util.TafLogger;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付辅助工具类
 *
 */
public class WeiXinPayHelper {

    /**
     * 开始微信支付
     *
     * @param context 上下文
     * @param order   支付订单
     */
    public static void startPay(Context context, PayOrder order) {

        TafLogger.logFile("PAY", "WeiXinPay: %s", order);

        String xml = buildOrderXml(order.orderNo, order.amount, order.orderName, order.notifyUrl);
        // The body is the order XML encoded with the platform default charset, because getBytes is
        // called without one.
        HttpRequest request = HttpRequest.post("https://api.mch.weixin.qq.com/pay/unifiedorder", new BinaryRequestBody(xml.getBytes()));
        HttpResponse response = HttpClient.defaultHttpClient().sendRequest(request);
        String result = response.string();

        TafLogger.logFile("PAY", "WeiXinPay Order Result: %d|%s", response.code, result);
        // Stays false unless sendReq returns true, so every failure path below ends in payError.
        // True means the request was handed to WeChat, not that payment finished.
        boolean payResult = false;
        // Stays empty when the HTTP call fails, the body is empty or the XML cannot be parsed.
        String errMsg = "";
        if (response.isSuccessful() && !TextUtils.isEmpty(result)) {
            Map<String, String> map = parseXmlResult(result);
            if (map != null) {
                if (TextUtils.equals(map.get("return_code"), "SUCCESS")) {
                    if (TextUtils.equals(map.get("result_code"), "SUCCESS")) {
                        PayReq payReq = buildPayReq(map);
                        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, SdkConfig.wechatPlatformKey);
                        // The app id must be registered on the API instance before sendReq is
                        // called.
                        wxApi.registerApp(SdkConfig.wechatPlatformKey);
                        payResult = wxApi.sendReq(payReq);
                        TafLogger.logFile("PAY", "WeiXinPay SendReq Result: %b", payResult);

                    } else {
                        // map.get returns null for a missing tag, so payError can receive null
                        // here or on the return_msg branch.
                        errMsg = map.get("err_code_des");
                    }
                } else {
                    errMsg = map.get("return_msg");
                }
            }
        }

        if (!payResult) {
            PayService.get(context).payError(errMsg);
        }
    }

    /**
     * Builds the unifiedorder body: the money is in yuan and is sent as total_fee in fen, and sign
     * is computed over every other field.
     */
    private static String buildOrderXml(String orderId, double money, String fundName, String notifyUrl) {
        // Going through Double.toString keeps the decimal text. For example, 0.29 becomes 0.29 and
        // times 100 gives 29, whereas new BigDecimal(0.29) would be 0.28999… and truncate to 28.
        BigDecimal bMoney = new BigDecimal(Double.toString(money));
        // 微信支付的单位是分
        BigDecimal bFactor = new BigDecimal(Integer.toString(100));

        List<Param> list = new LinkedList<>();
        list.add(new Param("appid", SdkConfig.wechatPlatformKey));
        list.add(new Param("body", fundName));
        list.add(new Param("mch_id", SdkConfig.wechatMchId));
        list.add(new Param("nonce_str", randomNonce()));
        list.add(new Param("notify_url", notifyUrl));
        list.add(new Param("out_trade_no", orderId));
        // intValue drops any fraction beyond the second decimal, so 1.005 yields 100 fen. A value
        // too large for an int keeps only its low-order 32 bits.
        list.add(new Param("total_fee", String.valueOf(bMoney.multiply(bFactor).intValue())));
        list.add(new Param("trade_type", "APP"));
        // The signature requires parameters sorted ascending by name. Entries with an empty name
        // are pushed to the end.
        Collections.sort(list, new Comparator<Param>() {
            @Override
            public int compare(Param a, Param b) {
                if (TextUtils.isEmpty(a.getName())) {
                    return 1;
                }
                if (TextUtils.isEmpty(b.getName())) {
                    return -1;
                }
                return a.getName().compareTo(b.getName());
            }
        });
        // Sign is computed before it is added, so it is not part of its own input, and it always
        // ends up as the last element.
        String sign = createSign(list);
        list.add(new Param("sign", sign));

        return toXml(list);
    }

    /**
     * Returns the MD5 of a random number from 0 to 9999, so there are at most 10000 different
     * nonces.
     */
    private static String randomNonce() {
        Random rand = new Random();
        return com.velrodor.base.format.FormatUtil.MD5Encode(String.valueOf(rand.nextInt(10000)));
    }

    /**
     * Joins each entry as name=value& in list order, appends key=<API key>, then MD5s and
     * uppercases the result. For example, [appid=A, body=B] signs "appid=A&body=B&key=K". A null
     * value is appended as the text "null", and callers must pass the list already sorted.
     */
    private static String createSign(List<Param> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).getName());
            builder.append('=');
            builder.append(list.get(i).getValue());
            builder.append('&');
        }
        builder.append("key=");
        builder.append(SdkConfig.wechatApiKey);
        String result = com.velrodor.base.format.FormatUtil.MD5Encode(builder.toString());
        if (!TextUtils.isEmpty(result)) {
            result = result.toUpperCase();
        }

        return result;
    }

    /**
     * Produces <xml><name><![CDATA[value]]></name>…</xml> in list order. CDATA lets & and < in
     * values pass unescaped, but names are written raw. Returns null for a null or empty list.
     */
    private static String toXml(List<Param> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<xml>");
        for (int i = 0; i < list.size(); i++) {
            builder.append('<');
            builder.append(list.get(i).getName());
            builder.append("><![CDATA[");
            builder.append(list.get(i).getValue());
            builder.append("]]></");
            builder.append(list.get(i).getName());
            builder.append('>');
        }
        builder.append("</xml>");

        return builder.toString();
    }

    /**
     * Flattens the reply into tag name to text for each child of the root. A repeated tag keeps
     * its last value, and null is returned for empty input or any parser exception.
     */
    private static Map<String, String> parseXmlResult(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        try {
            Map<String, String> map = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));

            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();

                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // The root element is skipped. nextText reads the text and leaves the
                        // parser on the matching END_TAG, so the following next() moves past the
                        // element. A child with nested tags makes nextText throw, and the whole
                        // parse returns null.
                        if (!"xml".equals(name)) {
                            map.put(name, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                event = parser.next();
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the request the WeChat app needs. It has a fresh nonce, a timestamp in whole seconds
     * and the fixed package value, and it is signed over six lowercase fields.
     */
    private static PayReq buildPayReq(Map<String, String> map) {
        PayReq payRequest = new PayReq();
        payRequest.appId = SdkConfig.wechatPlatformKey;
        payRequest.partnerId = SdkConfig.wechatMchId;
        payRequest.prepayId = map.get("prepay_id");
        payRequest.packageValue = "Sign=WXPay";
        payRequest.nonceStr = randomNonce();
        payRequest.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // Added already in alphabetical order, since createSign does no sorting.
        List<Param> list = new LinkedList<>();
        list.add(new Param("appid", payRequest.appId));
        list.add(new Param("noncestr", payRequest.nonceStr));
        list.add(new Param("package", payRequest.packageValue));
        list.add(new Param("partnerid", payRequest.partnerId));
        list.add(new Param("prepayid", payRequest.prepayId));
        list.add(new Param("timestamp", payRequest.timeStamp));
        payRequest.sign = createSign(list);

        return payRequest;
    }

    /**
     * Name and value pair used for both signing and XML output.
     */
    private static class Param {
        private String name;
        private String value;

        private Param(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
