/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the 16-byte digest as 32 upper-case hex
 * characters. Any failure, such as a null argument, is swallowed and yields an empty string.
 */
package lthj.exchangestock.trade.utils;

import java.security.MessageDigest;

public class Md5Utils {
    private static String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String md5(String sourceText) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sourceText.getBytes("UTF8"));

            // 将byte型转换为字符串
            result = toHex(md.digest());
            // The digit table is lower-case, so this step produces the upper-case form.
            result = result.toUpperCase();
        } catch (Exception ex) {
        }
        return result;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(byteToHex(b));
        }
        return builder.toString();
    }

    private static String byteToHex(byte b) {
        int n = b;
        // Java bytes are signed; adding 256 maps -1 to 255, which splits into 15 and 15 and gives
        // "ff".
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return new StringBuilder(String.valueOf(hexDigits[d1]) + hexDigits[d2]).toString();
    }
}
