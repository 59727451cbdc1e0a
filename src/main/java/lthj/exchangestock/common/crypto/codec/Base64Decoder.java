package lthj.exchangestock.common.crypto.codec;

import android.util.Base64;

/**
 * Base64 decoding of byte arrays; flags are those of android.util.Base64.
 */
public class Base64Decoder {

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }

    public static byte[] decode(byte[] input, int offset, int length, int flags) {
        return Base64.decode(input, offset, length, flags);
    }
}
