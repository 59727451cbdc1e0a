package com.velrodor.base.format;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.NumberFormat;

/**
 * 格式化工具类
 * 负责大部分简单格式的处理
 *
 */
public final class FormatUtil {

    /**
     * 十六进制字符转成byte
     *
     * @param content 十六进制字符
     * @return 返回对应的byte，非十六进制字符返回-1
     */
    private static byte hexCharToByte(final char content) {
        // The position in this uppercase table is the nibble value. Lowercase letters are not
        // found, which is why callers uppercase first.
        return (byte) "0123456789ABCDEF".indexOf(content);
    }

    /**
     * 单个byte转成十六进制字符串
     *
     * @param content 待转成Hex的byte
     * @return 对应的十六进制字符串
     */
    public static String byte2HexString(final byte content) {
        return byte2HexString(new byte[]{content});
    }

    /**
     * 将byte数组转成十六进制字符串
     *
     * @param content 待转成Hex的byte数组
     * @return 对应的十六进制字符串
     */
    public static String byte2HexString(final byte[] content) {
        if (content != null && content.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(content.length * 2);
            for (int i = 0; i < content.length; i++) {
                // Pads values below 0x10 so each byte is exactly two lowercase hex digits, e.g.
                // 0x0A gives "0a".
                if ((content[i] & 0xff) < 0x10) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Long.toString(content[i] & 0xff, 16));
            }
            return stringBuilder.toString();
        }
        // Null or empty input returns null, not an empty string.
        return null;
    }

    /**
     * 将十六进制字符串转换成字节数组
     *
     * @param hexString hexString
     * @return hexString转换成字节数组
     */
    public static byte[] hexString2Byte(final String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        final String hexString1 = hexString.toUpperCase();
        // An odd trailing character is ignored, e.g. "ABC" yields one byte.
        final int len = hexString1.length() / 2;
        final char[] chars = hexString1.toCharArray();
        final byte[] ret = new byte[len];
        for (int i = 0; i < len; i++) {
            // The first character is the high nibble and the second the low one, e.g. "3F" gives
            // 0x3F.
            ret[i] = (byte) (hexCharToByte(chars[i * 2]) << 4 | hexCharToByte(chars[i * 2 + 1]));
        }
        return ret;
    }

    /**
     * 对content进行MD5摘要
     *
     * @param content 待进行MD5摘要的字符串
     * @return 返回content的摘要结果，如果摘要出错，则返回null
     */
    public static String MD5Encode(final String content) {
        return MD5Encode(content, null);
    }

    /**
     * 对content进行MD5摘要
     *
     * @param content 待进行MD5摘要的字符串
     * @param charSet 当content不为null时，charSet为对content进行摘要前首先转成字节数组的charSet
     * @return 返回content的摘要结果，如果摘要出错，则返回null
     */
    public static String MD5Encode(final String content, final String charSet) {
        // Null or empty content returns null, not the digest of an empty string.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String retStr = null;
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            if (TextUtils.isEmpty(charSet)) {
                // Without charSet the platform default encoding supplies the bytes, so the digest
                // of non-ASCII text depends on it.
                retStr = FormatUtil.byte2HexString(md.digest(content.getBytes()));
            } else {
                retStr = FormatUtil.byte2HexString(md.digest(content.getBytes(charSet)));
            }
        } catch (Exception e) {
            // An unknown charset or digest error is logged and the method returns null.
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * 数字转换成字符串，主要处理正数在大于0的情况下加"+"符号，和设置小数位数
     *
     * @param format      数据格式
     * @param num         待转换的数字
     * @param decimal     需要保留小数点后的位数
     * @param forceSetSep 若num大于0时，是否强制设置+
     * @return 转换后的字符串
     */
    public static String toString(NumberFormat format, final double num, final int decimal, final boolean forceSetSep) {
        // Mutates the given format. Equal min and max fraction digits fix the count, e.g. 1.5 with
        // decimal 2 gives "1.50". Grouping is off, so 12345 prints without separators.
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setMinimumFractionDigits(decimal);
        format.setMaximumFractionDigits(decimal);
        format.setGroupingUsed(false);

        String str = format.format(num);
        // Zero and negatives get no '+'; negatives already carry '-' from the format.
        if (forceSetSep && num > 0) {
            str = "+" + str;
        }
        return str;
    }

    /**
     * 将double转成指定保留位数的字符串
     *
     * @param num         待转化的小数
     * @param decimal     保留小数点后的位数
     * @param forceSetSep 若num大于0时，是否强制设置+
     * @return 转换后的字符串
     */
    public static String toString(final double num, final int decimal, final boolean forceSetSep) {
        // getNumberInstance follows the default locale, so the decimal separator follows it too.
        return toString(NumberFormat.getNumberInstance(), num, decimal, forceSetSep);
    }

    /**
     * 将double转成指定保留位数的字符串
     *
     * @param num     待转化的小数
     * @param decimal 保留小数点后的位数
     * @return 转换后的字符串
     */
    public static String toString(final double num, final int decimal) {
        return toString(num, decimal, false);
    }

    /**
     * 将double转成保留两位小数的百分比格式的字符串
     *
     * @param num         待转化的小数
     * @param forceSetSep 若num大于0时，是否强制设置+
     * @return 转换后的字符串
     */
    public static String toStringWithPercent(final double num, final boolean forceSetSep) {
        return toStringWithPercent(num, 2, forceSetSep);
    }

    /**
     * 将double转成保留两位小数的百分比格式的字符串
     *
     * @param num 待转化的小数
     * @return 转换后的字符串
     */
    public static String toStringWithPercent(final double num) {
        return toStringWithPercent(num, false);
    }

    /**
     * 将double转成百分比格式的字符串
     *
     * @param num         待转化的小数
     * @param decimal     保留小数点后的位数
     * @param forceSetSep 若num大于0时，是否强制设置+
     * @return 转换后的字符串
     */
    public static String toStringWithPercent(final double num, final int decimal, final boolean forceSetSep) {
        // The percent format multiplies by 100 and adds '%', e.g. 0.1234 with 2 decimals gives
        // "12.34%".
        return toString(NumberFormat.getPercentInstance(), num, decimal, forceSetSep);
    }

    /**
     * 将double转成带单位的字符串
     * 如：decimal为2时，12345678转成1234.57万
     * 数量级在 万 及以上时，添加单位并按照decimal保留小数位数
     * 数量级在 万 以下时，若forceDecimal为false，则不保留小数；若forceDecimal为true，则按照decimal保留小数位数
     *
     * @param num         待转化的数字
     * @param decimal     保留小数点后的位数
     * @param forceDecimal 若数量级在 万 以下时，是否强制按照decimal的小数位数舍入
     * @return 转换后的字符串
     */
    public static String toStringWithUnit(final double num, final int decimal, final boolean forceDecimal) {
        final StringBuilder strBuilder = new StringBuilder();
        String unit = "";

        double number = num;
        int decimalCount = decimal;
        // The thresholds test magnitude, so negatives get the same unit. Example: 12345678 / 1e4 =
        // 1234.5678, which prints as "1234.57万" with decimal 2.
        if (number >= 1e12 || number <= -1e12) {
            number /= 1e12;
            unit = "万亿";
        } else if (number >= 1e8 || number <= -1e8) {
            number /= 1e8;
            unit = "亿";
        } else if (number >= 1e4 || number <= -1e4) {
            number /= 1e4;
            unit = "万";
        } else {
            // Below 1e4 the value prints as a whole number unless forceDecimal is set, e.g. 9876.5
            // gives "9877".
            if (!forceDecimal) {
                decimalCount = 0;
            }
        }
        strBuilder.append(toString(number, decimalCount));
        strBuilder.append(unit);

        return strBuilder.toString();
    }

    /**
     * 将double转成带单位的字符串（保留两位小数）
     *
     * @param num 待转化的数字
     * @return 转换后的字符串
     */
    public static String toStringWithUnit(final double num) {
        return toStringWithUnit(num, 2);
    }

    /**
     * 将double转成带单位的字符串
     *
     * @param num     待转化的数字
     * @param decimal 保留小数点后的位数
     * @return 转换后的字符串
     */
    public static String toStringWithUnit(final double num, final int decimal) {
        return toStringWithUnit(num, decimal, false);
    }

    /**
     * 将double转成以 亿 或 万亿 为单位的字符串
     * 数量级在 万亿 及以上时以 万亿 为单位，否则以 亿 为单位
     * 默认保留一位小数；以 亿 为单位且四舍五入后为0时保留两位小数，如12345678转成0.12亿
     *
     * @param num 待转化的数字
     * @return 转换后的字符串
     */
    public static String toStringWithMillionUnit(final double num) {
        final StringBuilder strBuilder = new StringBuilder();
        String unit;

        double number;
        final int digits = 2;
        // Everything under 1e12 in magnitude is shown in 亿, however small.
        if (num >= 1e12 || num <= -1e12) {
            number = num / 1e12;
            strBuilder.append(toString(number, digits - 1));
            unit = "万亿";
        } else {
            number = num / 1e8;
            // Values that round to 0 in 亿 get two decimals so they do not print as zero. 12345678
            // / 1e8 = 0.12345678 gives "0.12亿", while 123456789 gives "1.2亿".
            if (Math.round(number) == 0) {
                strBuilder.append(toString(number, digits));
                unit = "亿";
            } else {
                strBuilder.append(toString(number, digits - 1));
                unit = "亿";
            }
        }
        strBuilder.append(unit);

        return strBuilder.toString();
    }
}
