/*
 * Static helpers for lowercase hex encoding and prefix tests that treat null as no match.
 */
package com.velrodor.taf.util;

/**
 * 字符串工具
 */
public final class StringUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private StringUtils() {
    }

    /**
     * 字节数组转为小写十六进制字符串；null返回null
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble is masked after the shift because bytes are signed. 0xAB is -85, -85
            // >> 4 is -6, and -6 & 0x0F is 10, so 'a' is written and then 'b'.
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * str以prefix开头（null不匹配）
     */
    public static boolean startsWith(String str, String prefix) {
        return str != null && prefix != null && str.startsWith(prefix);
    }

    /**
     * str以prefix开头，忽略大小写（null不匹配）
     */
    public static boolean startsWithIgnoreCase(String str, String prefix) {
        // regionMatches returns false when prefix is longer than str, so no separate length check
        // is needed.
        return str != null && prefix != null && str.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
