/*
 * Builds fixed-width, pipe-separated key strings and hashes a data id plus a key with one shared
 * 32-bit Hasher.
 */
package com.velrodor.user.util;

import com.velrodor.taf.hash.Hasher;

/**
 * Tafs的用户数据key的工具类
 *
 */
public class TafUserKeyUtil {

    /**
     * Stateful and shared by every caller, so getTafValue locks it around reset, input and hash.
     */
    private static final Hasher tafInstance = Hasher.hash32();

    /**
     * 补全或去掉前缀
     *
     * @param str 原字符串
     * @param length 目标字符串长度
     */
    private static String padOrTrim(String str, int length) {
        if (str == null) {
            str = "";
        }
        // Left-pads with zeros or keeps the rightmost length characters; for example, "7" with 2
        // gives "07" and "12345" with 2 gives "45".
        int len = length - str.length();
        if (len > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {
                sb.append("0");
            }
            str = sb.append(str).toString();
        } else if (len < 0) {
            return str.substring(-len);
        }
        return str;
    }

    public static String buildSimpleKey(String key_1, String key_2) {
        StringBuilder sb = new StringBuilder();
        sb.append(padOrTrim(key_1, 2));
        // Keeps the result the same 28-character length as buildKey, but without its inner
        // separators.
        sb.append("|0000000000");

        // 末尾为0时，用x替换key末尾
        key_2 = padOrTrim(key_2, 15);
        if (key_2.endsWith("0")) {
            sb.append(key_2.substring(0, key_2.length() - 1));
            sb.append("x");
        } else {
            sb.append(key_2);
        }
        return sb.toString();
    }

    public static String buildKey(String key_1, String key_2, String key_3, String key_4) {
        StringBuilder sb = new StringBuilder();
        sb.append(padOrTrim(key_1, 2));
        sb.append("|");
        sb.append(padOrTrim(key_2, 2));
        sb.append("|");
        sb.append(padOrTrim(key_3, 6));
        sb.append("|");

        // 末尾为0时，用x替换key末尾
        key_4 = padOrTrim(key_4, 15);
        if (key_4.endsWith("0")) {
            sb.append(key_4.substring(0, key_4.length() - 1));
            sb.append("x");
        } else {
            sb.append(key_4);
        }
        return sb.toString();
    }

    /**
     * 获取taf的值
     */
    public static int getTafValue(int dwDataId, String key) {
        // A null key hashes to 0 without touching the hasher.
        if (key == null) {
            return 0;
        }
        synchronized (tafInstance) {
            tafInstance.reset();
            tafInstance.putInt(dwDataId);
            tafInstance.putString(key);
            return tafInstance.hash().toInt();
        }
    }
}
