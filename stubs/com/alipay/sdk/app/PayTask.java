// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not on Maven Central). Alipay checks the
// order's RSA signature (SHA1withRSA over the order before "&sign=") with the merchant's public key,
// which here is the pair of the test key in assets/up_open_sdk_config.xml: a bad or missing signature
// ends with "4000" (order failed). Payment is not rebuilt: a signed order ends unpaid, with status
// "6001" (the payer left without paying).
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String MERCHANT_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3ekB4U9w2234BEmQ4CYatWCfpzmEzzqDn+sFlq4phzyC2albfOriZQdnO5uJkJQCMhS5Nsi8IDG5oXUFTExm64zbjACANFCcEJqcShAR77ZhZYq/x+KjfzKHlyQhuWN/93xEvfXR/wOL9vplmjzBTG2GSuhmDI2f9nMlDWAv59mY1FZUPNEA8pM9EnTQvlLyqS0NN93U68F+OdlnErLXM5/qi/6SeM9Iefdz/BsO3IF5DVsvjrxTR7AZ5DUZXLWEamynTT1Ub9/aHCIXnrY6ahdJRCyDiV3s163Jo26WVSOA3q1uDsqEb3Mv0tsq/yvUfOUzvEvFtaSCgkBM2q2EWQIDAQAB";

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order string; returns resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean signed = signatureMatches(orderInfo);
        result.put("resultStatus", signed ? "6001" : "4000");
        result.put("result", "");
        result.put("memo", signed ? "not paid" : "sign check failed");
        return result;
    }

    private static boolean signatureMatches(String orderInfo) {
        int at = orderInfo == null ? -1 : orderInfo.indexOf("&sign=\"");
        if (at < 0) {
            return false;
        }
        int start = at + "&sign=\"".length();
        int end = orderInfo.indexOf('"', start);
        try {
            String sign = URLDecoder.decode(orderInfo.substring(start, end), "UTF-8");
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(MERCHANT_PUBLIC_KEY))));
            signature.update(orderInfo.substring(0, at).getBytes("UTF-8"));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
