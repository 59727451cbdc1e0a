package com.velrodor.sdk.marketui.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.sdk.marketui.ChartColors;

/**
 * 行情相关工具类
 *
 */
public final class QuoteUtils {
    /**
     * 获取平盘颜色
     *
     * @param context Context上下文
     * @return 平盘颜色
     */
    public static int getFlatColor(Context context) {
        // A null context gives 0, the fully transparent colour int, instead of a resolved colour.
        return context == null ? 0 : ContextCompat.getColor(context, ChartColors.COLOR_FLAT);
    }

    /**
     * 获取跌颜色
     *
     * @param context Context上下文
     * @return 跌的颜色
     */
    public static int getDownColor(Context context) {
        return context == null ? 0 : ContextCompat.getColor(context, ChartColors.COLOR_DOWN);
    }

    /**
     * 获取涨颜色
     *
     * @param context Context上下文
     * @return 涨的颜色
     */
    public static int getUpColor(Context context) {
        return context == null ? 0 : ContextCompat.getColor(context, ChartColors.COLOR_UP);
    }

    /**
     * 获取对应值的展示颜色
     *
     * @param context Context上下文
     * @param value   值
     * @return 展示颜色
     */
    public static int getColorForValue(Context context, double value) {
        // Compared against zero: positive is up, negative is down, zero is flat.
        return getColorForChange(context, value, 0.0d);
    }

    public static int getRiseColor(Context context) {
        return getUpColor(context);
    }

    public static int getFallColor(Context context) {
        return getDownColor(context);
    }

    public static int getEqualColor(Context context) {
        return getFlatColor(context);
    }

    public static int getDefaultColor(Context context) {
        return getFlatColor(context);
    }

    /**
     * The accent colour of the chart dialogs (selected tabs, badges).
     */
    public static int getThemeColor(Context context) {
        return context == null ? 0 : ContextCompat.getColor(context, ChartColors.chart_theme_color);
    }

    public static int getValueColor(Context context, double value) {
        return getColorForValue(context, value);
    }

    public static int getChangeColor(Context context, double value) {
        return getColorForValue(context, value);
    }

    public static int getChangeColor(Context context, double cur, double pre) {
        return getColorForChange(context, cur, pre);
    }

    public static int getPriceColor(Context context, double cur, double pre) {
        return getColorForChange(context, cur, pre);
    }

    /**
     * The stock name as shown (masked while names are hidden).
     */
    public static String formatStockName(String name) {
        return CommonUtils.formatStockName(name);
    }

    public static String formatPrice(double value, int decimalCount) {
        return formatValue(value, decimalCount);
    }

    /**
     * 获取对应涨跌的展示颜色
     *
     * @param context Context上下文
     * @param cur     当前值
     * @param pre     对比值
     * @return 展示颜色
     */
    public static int getColorForChange(Context context, double cur, double pre) {
        // Only the sign of MathUtil.compare picks the up, down or flat colour.
        int compare = MathUtil.compare(cur, pre);
        if (compare > 0) {
            return getUpColor(context);
        } else if (compare < 0) {
            return getDownColor(context);
        } else {
            return getFlatColor(context);
        }
    }

    /**
     * 格式化对应值
     *
     * @param value        值
     * @param decimalCount 小数点位数
     * @return 格式化后的字符串
     */
    public static String formatValue(double value, int decimalCount) {
        // Values MathUtil.isInvalid rejects are shown as "--" instead of a number.
        return MathUtil.isInvalid(value) ? "--" : NumberFormatter.format(value, decimalCount);
    }

    /**
     * 拿文字，如果文字不存在则展示 "--"
     *
     * @param text 文字
     * @return 处理后的文字
     */
    public static String textOrDash(String text) {
        // Null or empty text both become "--".
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /**
     * 是否是5分钟期货
     *
     * @param marketType 市場類型
     * @param period     周期
     */
    public static boolean isFuturesFiveMinute(int marketType, int period) {
        // 7 is one of the futures codes in isFuturesType.
        return marketType == 7 && period == 5;
    }

    public static boolean isFuturesSpecial(int marketType, int period) {
        return marketType == 7 && period == 27;
    }

    /**
     * 是否是期货证券
     *
     * @param marketType 市場類型
     */
    public static boolean isFuturesType(int marketType) {
        return marketType == 6 || marketType == 7 || marketType == 8;
    }

    /**
     * 是否是指数证券
     *
     * @param marketType 市場類型
     */
    public static boolean isIndexType(int marketType) {
        return marketType == 1 || marketType == 3;
    }

    public static boolean isIndexOrSpecial(int marketType) {
        return isIndexType(marketType) || marketType == 19;
    }

    /**
     * 是否是基金证券
     *
     * @param marketType 市場類型
     */
    public static boolean isFundType(int marketType) {
        return marketType == 2 || marketType == 4;
    }

    /**
     * 是否是股票的5分钟
     *
     * @param marketType 市場類型
     * @param period     周期
     */
    public static boolean isStockFiveMinute(int marketType, int period) {
        return isStockType(marketType) && period == 5;
    }

    /**
     * 是否是期货或者五分钟周期
     *
     * @param marketType 市場類型
     * @param period     周期
     */
    public static boolean isFiveMinuteOrFutures(int marketType, int period) {
        return isStockFiveMinute(marketType, period) || isFuturesType(period);
    }

    /**
     * 是否是股票类型
     *
     * @param marketType 市場類型
     */
    public static boolean isStockType(int marketType) {
        // Type 1 also counts as an index in isIndexType, so the order of type checks decides how
        // it is treated.
        return marketType == 0 || marketType == 1;
    }

    public static boolean isWarrantType(int marketType) {
        return marketType == 28;
    }
}
