/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded text is one line without line breaks, and
 * decode returns null for null input.
 */
package lthj.exchangestock.trade.utils;

import android.util.Base64;

/**
 * Base64 编解码（不换行）
 */
public class ByteUtils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }
}
