package com.velrodor.sdk.marketui.chart2;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.sdk.marketui.R;

/**
 * 价格颜色
 */
public final class PriceColors {

    /**
     * 上涨颜色
     *
     * @param context Context
     */
    public static int getRiseColor(Context context) {
        // A null context gives 0, not a color. The equal and fall getters do the same.
        return context == null ? 0 : ContextCompat.getColor(context, R.color.up_marketui_sdk_rise_color);
    }

    /**
     * 平盘颜色
     *
     * @param context Context
     * @return        对应颜色
     */
    public static int getEqualColor(Context context) {
        return context == null ? 0 : ContextCompat.getColor(context, R.color.up_marketui_sdk_equal_color);
    }

    /**
     * 下跌颜色
     *
     * @return    对应颜色
     */
    public static int getFallColor(Context context) {
        return context == null ? 0: ContextCompat.getColor(context, R.color.up_marketui_sdk_fall_color);
    }

    /**
     * 根据价格与基准值的比较结果返回涨跌颜色
     *
     * @param price  value
     * @param base   value
     * @return       对应颜色
     */
    public static int getTextColor(Context context, double price, double base) {
        // Whether the values count as equal is decided by DoubleUtil.compare, not by ==.
        int flag = DoubleUtil.compare(price, base);
        if (flag > 0) {
            return getRiseColor(context);
        } else if (flag < 0) {
            return getFallColor(context);
        }
        return getEqualColor(context);
    }

    /**
     * 以0为基准返回涨跌颜色
     *
     * @param price  value
     */
    public static int getTextColor(Context context, double price) {
        // Positive values get the rise color, negative ones the fall color.
        return getTextColor(context, price, 0);
    }

    /**
     * 文本为空时返回"--"
     *
     * @param text 文本
     */
    public static String getValidText(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /**
     * 数值为0时返回"--"，否则按小数位格式化
     *
     * @param v      value
     * @param digits 小数位
     */
    public static String getValidText(double v, int digits) {
        // Any value DoubleUtil treats as zero shows as "--", so a zero value is never printed as a
        // number.
        return DoubleUtil.isZero(v) ? "--" : FormatUtil.toString(v, digits);
    }

    /**
     * 数值为0时返回平盘颜色，否则返回与基准比较的涨跌颜色
     *
     * @param v     value
     * @param base  num
     */
    public static int getValidTextColor(Context context, double v, double base) {
        // Zero is always flat, even against a nonzero base. v=0 with base 10 gives the equal
        // color, not the fall color.
        return DoubleUtil.isZero(v) ? getEqualColor(context) : getTextColor(context, v, base);
    }

    /**
     * 数值为0时返回平盘颜色，否则返回指定颜色
     *
     * @param v     value
     * @param color 颜色
     */
    public static int getValidTextColor(Context context, double v, int color) {
        return DoubleUtil.isZero(v) ? getEqualColor(context) : color;
    }

    /***
     * 是否分钟级别k线
     * @param cycleType 周期类型
     * @return true，分钟级别
     */
    public static boolean isMinuteKLine(int cycleType){
        // Cycle codes 4 through 8 are the minute-level K-line cycles.
        return cycleType == 4 || cycleType == 5 || cycleType == 6|| cycleType == 7|| cycleType == 8;
    }
}
