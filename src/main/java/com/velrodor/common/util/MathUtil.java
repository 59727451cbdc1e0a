/*
 * Static number helpers: equality, zero tests, comparisons and the long and double max and min
 * pass straight to DoubleUtil, while the int and float max and min and the validity checks are
 * computed here. Several public names share one behaviour: isEqual, equals, isEqualWithin,
 * isEqualWithPrecision and isSamePrice all reach the same DoubleUtil equality, and maxOf, calcMax
 * and minOf only forward to the double max and min. No state is kept.
 */
package com.velrodor.common.util;

import com.velrodor.base.format.DoubleUtil;

/**
 * Number comparisons for quotes and charts. Two doubles closer than 1e-9 count as equal
 * ({@link DoubleUtil}); with a precision, they are compared after rounding to that many decimals.
 */
public final class MathUtil {

    private MathUtil() {
    }

    public static boolean isEqual(double a, double b) {
        return DoubleUtil.equals(a, b);
    }

    public static boolean isEqual(double a, double b, int precision) {
        return DoubleUtil.equals(a, b, precision);
    }

    public static boolean equals(double a, double b) {
        return DoubleUtil.equals(a, b);
    }

    public static boolean isEqualWithin(double a, double b, int precision) {
        return DoubleUtil.equals(a, b, precision);
    }

    public static boolean isEqualWithPrecision(double a, double b, int precision) {
        return DoubleUtil.equals(a, b, precision);
    }

    /**
     * Two prices are the same when they print the same at the stock's precision.
     */
    public static boolean isSamePrice(double a, double b, int precision) {
        return DoubleUtil.equals(a, b, precision);
    }

    public static boolean isZero(double value) {
        return DoubleUtil.isZero(value);
    }

    /**
     * The precision-free compare goes through DoubleUtil, so the tolerance used for equality
     * applies here as well.
     */
    public static int compare(double a, double b) {
        return DoubleUtil.compare(a, b);
    }

    public static int compare(double a, double b, int precision) {
        return DoubleUtil.compare(a, b, precision);
    }

    /**
     * NaN and the infinities are no value to show.
     */
    public static boolean isInvalid(double value) {
        // A finite value, zero included, counts as valid.
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    public static boolean isNaN(double value) {
        return Double.isNaN(value);
    }

    public static boolean isValidNumber(double value) {
        return !isInvalid(value);
    }

    public static double add(double a, double b) {
        // Plain double addition with no rounding, so 0.1 + 0.2 gives 0.30000000000000004.
        return a + b;
    }

    public static int max(int value, int... others) {
        // With no others the first value comes back; max(3, 7, 5) keeps 3, takes 7, skips 5 and
        // returns 7.
        for (int other : others) {
            if (other > value) {
                value = other;
            }
        }
        return value;
    }

    public static long max(long value, long... others) {
        return DoubleUtil.max(value, others);
    }

    public static float max(float value, float... others) {
        // A NaN among the others is never taken because every comparison with NaN is false, but a
        // NaN first value is returned as is.
        for (float other : others) {
            if (other > value) {
                value = other;
            }
        }
        return value;
    }

    public static double max(double value, double... others) {
        return DoubleUtil.max(value, others);
    }

    public static int min(int value, int... others) {
        // Same walk as max with the test reversed: min(3, 7, 1) returns 1.
        for (int other : others) {
            if (other < value) {
                value = other;
            }
        }
        return value;
    }

    public static long min(long value, long... others) {
        return DoubleUtil.min(value, others);
    }

    public static float min(float value, float... others) {
        for (float other : others) {
            if (other < value) {
                value = other;
            }
        }
        return value;
    }

    public static double min(double value, double... others) {
        return DoubleUtil.min(value, others);
    }

    public static double maxOf(double value, double... others) {
        // Resolves to the double max, so the result comes from DoubleUtil.
        return max(value, others);
    }

    public static double minOf(double value, double... others) {
        return min(value, others);
    }

    public static double calcMax(double value, double... others) {
        return max(value, others);
    }

    /**
     * Two arguments only, without the varargs array.
     */
    public static long maxLong(long a, long b) {
        return Math.max(a, b);
    }
}
