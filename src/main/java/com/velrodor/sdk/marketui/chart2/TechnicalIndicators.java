package com.velrodor.sdk.marketui.chart2;

import java.util.List;

/**
 * 该类的作用：通用的技术指标计算类
 */

public final class TechnicalIndicators {

    /**
     * 求数组Sum
     * 计算方法  A1+A2...+An
     * @param dataArr 数组
     * @param N n天 数组.size - N
     * @return 结果
     */
    public static double SUM(List<Double> dataArr, int N) {
        double result = 0.0;
        if (dataArr != null && !dataArr.isEmpty()) {
            int size = dataArr.size();
            // The window is the last N items, with start = size - N clamped at 0. Size 5 and N 3
            // sums items 2..4, and an N larger than the list sums the whole list.
            int start = Math.max(size - 1 - N + 1, 0);
            for (int i = start; i < size; i++) {
                result += dataArr.get(i);
            }
        }
        return result;
    }

    /**
     * 计算平均数  MA指标
     * @param dataArr 数组
     * @param N n天 数组.size - N
     * @return  结果
     */
    public static double MA(List<Double> dataArr, int N) {
        double result = 0.0;
        if (dataArr != null && !dataArr.isEmpty()) {
            int size = dataArr.size();
            int start =  Math.max(size - 1 - N + 1, 0);
            for (int i = start; i < size; i++) {
                result += dataArr.get(i);
            }
            // Divides by the number of items actually summed, so a list shorter than N averages
            // over what is there. Size 2 and N 5 divides by 2.
            result = result / (size - 1 - start + 1);
        }
        return result;
    }

    /**
     * 求SMA
     */
    public static double SMA(double dataYi, int N, int M, double lastResult) {
        // Weighted smoothing: M/N of the new value plus (N-M)/N of the last result. N=3 and M=1
        // gives (x + 2*last)/3.
        return (M * dataYi + (N - M) * lastResult) / N;
    }

    /**
     * 求EMA
     *
     * @param dataYi      依赖的数据源
     * @param N           天数
     * @param lastResult  上次结果
     * @return            结果
     */
    public static double EMA(double dataYi, int N, double lastResult) {
        // Smoothing factor is 2/(N+1). N=12 weighs the new value 2/13 and the last result 11/13.
        return (2 * dataYi + (N - 1) * lastResult) / (N + 1);
    }

    /**
     * 求标准差
     * @param dataArr 数组
     * @param avgMa  ma值
     * @param nPeriod 周期
     * @return std 标准差
     */


    public static double STD(List<Double> dataArr, double avgMa, int nPeriod) {
        double std = 0.0;
        if (dataArr != null && !dataArr.isEmpty()) {
            int size = dataArr.size();
            int start = Math.max(size - 1 - nPeriod + 1, 0);
            // A one-item window would make the divisor below zero, so it returns 0 instead.
            if (size - 1 == start) {
                return std;
            }
            for (int i = start; i <= size - 1; i++) {
                std += Math.pow(dataArr.get(i) - avgMa, 2);
            }
            // Divides by the window count minus one, so 5 items divide by 4.
            std = Math.sqrt(std / (size - 1 - start));
        } return std;
    }

    /**
     * 求数组中的最大值 最小值
     * @param dataArr 数组
     * @param N 周期
     * @return {最大值, 最小值}
     */
    public static double[] MaxMin(List<Double> dataArr, int N) {
        double results[] = { 0, 0 };
        if (dataArr != null && !dataArr.isEmpty()) {
            int size = dataArr.size();
            int start = Math.max(size - 1 - N + 1, 0);
            // Seeded with the extremes so the first item replaces both. A null or empty list
            // returns {0, 0}.
            results[0] = -Double.MAX_VALUE;
            results[1] = Double.MAX_VALUE;
            for (int i = start; i <= size - 1; i++) {
                double v = dataArr.get(i);
                if (v > results[0]) {
                    results[0] = v;
                }
                if (v < results[1]) {
                    results[1] = v;
                }
            }
        }
        return results;
    }
}
