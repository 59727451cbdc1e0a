package com.velrodor.sdk.marketui.util;

import com.velrodor.sdk.marketui.chart2.TechnicalIndicators;

import java.util.List;

/**
 * The averages of the newer chart renderers: the formulas of chart2/TechnicalIndicators under the
 * names these renderers call.
 */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    /**
     * Mean of the last period values (of all of them when there are fewer).
     */
    public static double average(List<Double> values, int period) {
        return TechnicalIndicators.MA(values, period);
    }

    public static double movingAverage(List<Double> values, int period) {
        return average(values, period);
    }

    /**
     * Exponential average: (2 * value + (period - 1) * previous) / (period + 1).
     */
    public static double ema(double value, int period, double previous) {
        return TechnicalIndicators.EMA(value, period, previous);
    }

    public static double smooth(double value, int period, double previous) {
        return ema(value, period, previous);
    }

    /**
     * Weighted smoothing: (weight * value + (period - weight) * previous) / period.
     */
    public static double smooth(double value, int period, int weight, double previous) {
        return TechnicalIndicators.SMA(value, period, weight, previous);
    }

    /**
     * Standard deviation of the last period values around mean (divided by count - 1).
     */
    public static double stdDev(List<Double> values, double mean, int period) {
        return TechnicalIndicators.STD(values, mean, period);
    }

    public static double standardDeviation(List<Double> values, double mean, int period) {
        return stdDev(values, mean, period);
    }
}
