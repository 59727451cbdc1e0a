// Stand-in for Huawei's HMS Agent PaySignUtil (not on Maven Central): signs a payment order and
// checks the signature of a payment result with the merchant's RSA keys (Base64 PKCS#8 private
// key, Base64 X.509 public key), SHA256withRSA over the sorted "name=value" pairs.
package com.huawei.android.hms.agent.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

public final class PaySignUtil {

    public static String getStringForSign(PayReq request) {
        Map<String, Object> params = new TreeMap<>();
        params.put("productName", request.productName);
        params.put("productDesc", request.productDesc);
        params.put("merchantId", request.merchantId);
        params.put("applicationID", request.applicationID);
        params.put("amount", request.amount);
        params.put("requestId", request.requestId);
        params.put("country", request.country);
        params.put("currency", request.currency);
        params.put("sdkChannel", request.sdkChannel);
        params.put("url", request.url);
        params.put("merchantName", request.merchantName);
        params.put("serviceCatalog", request.serviceCatalog);
        return join(params);
    }

    public static String rsaSign(String content, String privateKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkSign(PayResultInfo result, String publicKey) {
        if (result == null || TextUtils.isEmpty(result.getSign())) {
            return false;
        }
        Map<String, Object> params = new TreeMap<>();
        params.put("returnCode", result.getReturnCode());
        params.put("errMsg", result.getErrMsg());
        params.put("orderID", result.getOrderID());
        params.put("requestId", result.getRequestId());
        params.put("time", result.getTime());
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            signature.update(join(params).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(result.getSign(), Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static String join(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(value);
        }
        return builder.toString();
    }
}
