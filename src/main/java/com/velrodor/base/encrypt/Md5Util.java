package com.velrodor.base.encrypt;

import android.util.Base64;

import com.velrodor.base.format.FormatUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5 digests and HMAC-MD5 signatures of request values.
 */
public final class Md5Util {

    private Md5Util() {
    }

    /**
     * The MD5 of the text's UTF-8 bytes in lower-case hex; "" for an empty text.
     */
    public static String md5(String text) {
        String md5 = FormatUtil.MD5Encode(text, "UTF-8");
        return md5 == null ? "" : md5;
    }

    /**
     * HMAC-MD5 of content under key, as Base64 text; "" if it cannot be made.
     */
    public static String sign(byte[] key, byte[] content) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            return Base64.encodeToString(mac.doFinal(content), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String sign(String key, String content) {
        return sign(key.getBytes(StandardCharsets.UTF_8), content.getBytes(StandardCharsets.UTF_8));
    }
}
