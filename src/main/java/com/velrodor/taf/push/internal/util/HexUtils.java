/*
 * Converts between byte arrays and hexadecimal text, using two digits per byte.
 */
package com.velrodor.taf.push.internal.util;

/**
 * 十六进制的工具类
 */
public final class HexUtils {

    /**
     * 把字节数组转换成十六进制字符串
     *
     * @param b 字节数组
     * @return  十六进制字符串
     */
    public static String bytes2HexString(byte[] b) {
        // Null or empty input yields null, not an empty string.
        if (b == null || b.length <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder(b.length << 1);
        for (int i = 0; i < b.length; i++) {
            // Values below 16 get a leading zero so every byte takes two lowercase digits: 0x0A
            // becomes "0a" and -1 becomes "ff".
            if ((b[i] & 0xff) < 0x10) {
                builder.append("0");
            }
            builder.append(Long.toString(b[i] & 0xff, 16));
        }
        return builder.toString();
    }

    /**
     * 把16进制字符串转换为字节数组
     *
     * @param hexString 十六进制字符串
     * @return          字节数组
     */
    public static byte[] hexString2Bytes(final String hexString) {
        if (hexString == null || hexString.isEmpty()) {
            return null;
        }
        // Uppercasing lets lowercase input match the digit table.
        String s = hexString.toUpperCase();
        // An odd-length string drops its last character, so "1aF" gives the single byte 0x1A.
        int len = s.length() >> 1;
        char[] hexChars = s.toCharArray();
        byte[] d = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            d[i] = (byte)((hexDigitValue(hexChars[pos]) << 4) | hexDigitValue(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * A digit's value is its index in the table, so 'C' maps to 12.
     */
    private static byte hexDigitValue(char ch) {
        final String hexChars = "0123456789ABCDEF";
        return (byte)hexChars.indexOf(ch);
    }
}
