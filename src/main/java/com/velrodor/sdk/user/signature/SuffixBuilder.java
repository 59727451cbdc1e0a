/*
 * Builds a pipe-separated suffix of four fields: logTime and logType at two characters each,
 * userId at six and clientId at fifteen, 28 characters in all. A trailing '0' in the client part
 * becomes 'x'. Example: "7", "3", "42", "120" gives "07|03|000042|00000000000012x".
 */
package com.velrodor.sdk.user.signature;

public class SuffixBuilder {

    public static String getSuffix(final String logTime, final String logType,
                                   String userId, String clientId) {
        StringBuilder sb = new StringBuilder();
        sb.append(padToLength(logTime, 2)); // 长度2+1字符
        sb.append("|");
        sb.append(padToLength(logType, 2)); // 长度2+1字符
        sb.append("|");
        sb.append(padToLength(userId, 6)); // 长度6+1字符
        sb.append("|");
        String paddedClientId = padToLength(clientId, 15);// 补15个字节
        // A null or empty clientId becomes fifteen zeros, so it also ends in 'x'.
        if (paddedClientId.endsWith("0")) { //如果以0结尾，替换成x
            sb.append(paddedClientId.substring(0, paddedClientId.length() - 1));
            sb.append("x");
        } else {
            sb.append(paddedClientId);
        }
        return sb.toString();
    }

    // 左侧补0到指定长度，过长则只保留末尾部分
    private static String padToLength(String value, int suffixLen) {

        if (value == null) {
            value = "";
        }
        // A positive difference is the number of zeros to prepend; a negative one is the number of
        // leading characters to drop, so "12345678" at length 6 gives "345678".
        int tmp = suffixLen - value.length();
        if (tmp > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tmp; i++) {
                sb.append("0");
            }
            sb.append(value);
            value = sb.toString();
        } else if (tmp < 0) {
            value = value.substring(-tmp);
        }
        return value;
    }
}
