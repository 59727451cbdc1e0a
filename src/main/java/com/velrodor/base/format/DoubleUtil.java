package com.velrodor.base.format;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Double工具类，约定当两个浮点数的差距在EPSILON内，我们认为这两个浮点数相等
 */
public final class DoubleUtil {
    /**
     * A difference of 1e-9 or more counts as unequal; anything smaller counts as equal.
     */
    private static final double EPSILON = Math.pow(10, -9);

    /**
     * 是否为零，即对应的数字是否都为0，这里进行了有效数字的判断
     *
     * @param values 待计算的数字
     * @return 是否全部为零
     */
    public static boolean isZero(double... values) {
        for (double value : values) {
            // Also true when no values are passed.
            if (value >= EPSILON || value <= -EPSILON) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否相等
     *
     * @param arg1         第一个比较数
     * @param arg2         第二个比较数
     * @param decimalCount 有效位数
     * @return 是否相等
     */
    public static boolean equals(double arg1, double arg2, int decimalCount) {
        return compare(arg1, arg2, decimalCount) == 0;
    }

    /**
     * 比较两个数的大小
     *
     * @param arg1         第一个比较数
     * @param arg2         第二个比较数
     * @param decimalCount 有效位数
     * @return -1：第一个数小于第二个数；0：两个数相等；1：第一个数大于第二个数
     */
    public static int compare(double arg1, double arg2, int decimalCount) {
        // A non-positive decimalCount uses the EPSILON comparison instead of rounding to whole
        // numbers.
        if (decimalCount <= 0) {
            return compare(arg1, arg2);
        }
        // new BigDecimal(double) keeps the exact binary value. For example, 1.005 is stored
        // slightly below 1.005, so with 2 decimals it rounds to 1.00, not 1.01.
        BigDecimal bigDecimal1 = new BigDecimal(arg1).setScale(decimalCount, RoundingMode.HALF_UP);
        BigDecimal bigDecimal2 = new BigDecimal(arg2).setScale(decimalCount, RoundingMode.HALF_UP);
        return bigDecimal1.compareTo(bigDecimal2);
    }

    /**
     * 是否相等
     *
     * @param arg1 第一个比较数
     * @param arg2 第二个比较数
     * @return 是否相等
     */
    public static boolean equals(double arg1, double arg2) {
        return compare(arg1, arg2) == 0;
    }

    /**
     * 比较两个数的大小
     *
     * @param arg1 第一个比较数
     * @param arg2 第二个比较数
     * @return -1：第一个数小于第二个数；0：两个数相等；1：第一个数大于第二个数
     */
    public static int compare(double arg1, double arg2) {
        // A NaN operand fails both checks below and so compares as 0, equal to anything.
        final double diff = arg1 - arg2;

        if (diff >= EPSILON) {
            return 1;
        } else if (diff <= -EPSILON) {
            return -1;
        }

        return 0;
    }

    /**
     * 取若干数中的最大者
     *
     * @param args  待比较的数
     * @param value 初始比较值
     * @return 最大值
     */
    public static double max(double value, double... args) {
        // value is the starting candidate, so empty args returns it unchanged. NaN args never
        // replace it, because comparisons with NaN are false.
        for (double arg : args) {
            if (arg > value) {
                value = arg;
            }
        }

        return value;
    }

    /**
     * 取若干数中的最大者
     *
     * @param args  待比较的数
     * @param value 初始比较值
     * @return 最大值
     */
    public static long max(long value, long... args) {
        for (long arg : args) {
            if (arg > value) {
                value = arg;
            }
        }

        return value;
    }

    /**
     * 取若干数中的最小者
     *
     * @param args  待比较的数
     * @param value 初始比较值
     * @return 最小值
     */
    public static double min(double value, double... args) {
        for (double arg : args) {
            if (arg < value) {
                value = arg;
            }
        }

        return value;
    }

    /**
     * 取若干数中的最小者
     *
     * @param args  待比较的数
     * @param value 初始比较值
     * @return 最小值
     */
    public static long min(long value, long... args) {
        for (long arg : args) {
            if (arg < value) {
                value = arg;
            }
        }

        return value;
    }

    /**
     * 比较long型的两个数据的大小
     *
     * @param arg1 比较变量1
     * @param arg2 比较变量2
     * @return arg1 > arg2时，返回1；arg1 = arg2时，返回0；arg1 < arg2时，返回-1
     */
    public static int compare(long arg1, long arg2) {
        if (arg1 > arg2) {
            return 1;
        }
        if (arg1 < arg2) {
            return -1;
        }
        return 0;
    }
}
