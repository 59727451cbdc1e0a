/*
 * Classifies market entries by their integer market (setcode) and type codes, and picks display
 * text and colours for them. The isX predicates test fixed sets of codes and build on each other.
 * getStockOptionalTypeStr and getStockOptionalTypeColor check the same type codes in the same
 * order, so a type's label and colour come from matching branches. isSameStock compares two market
 * data objects field by field. getTextColor maps a comparison of two numbers to the rise, fall or
 * equal colour.
 */
package com.velrodor.common.util;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.common.R;
import com.velrodor.sdk.market.UPMarketData;

/**
 * 股票工具类
 */
public final class StockUtils {

    // 判断股票是否一样
    public static boolean isSameStock(UPMarketData data1, UPMarketData data2) {
        // Two null inputs never count as the same stock. A match needs equal setCode and code, and
        // equal status and name (which lists made by MarketDataUtils.makeDataList carry instead).
        if (data1 != null && data2 != null) {
            return data1.setCode == data2.setCode && TextUtils.equals(data1.code, data2.code)
                    && data1.status == data2.status && TextUtils.equals(data1.name, data2.name);
        }
        return false;
    }

    //获取自选股 map key
    public static String getStockKey(int setcode, String code) {
        // Same "setcode_code" form as CommonUtils.joinIndexKey: 1 and "600000" give "1_600000".
        return setcode + "_" + code;
    }

    public static int getTextColor(Context context, double value1, double value2) {
        // A null context gives 0, not a colour.
        if (context == null) {
            return 0;
        }

        // value1 2.5 against value2 2.0 gives the rise colour, and 2.0 against 2.5 the fall
        // colour. The one-argument form compares with 0, so a signed change picks its own colour.
        int order = DoubleUtil.compare(value1, value2);
        if (order > 0) {
            return ContextCompat.getColor(context, R.color.up_common_rise_color);
        } else if (order < 0) {
            return ContextCompat.getColor(context, R.color.up_common_fall_color);
        } else {
            return ContextCompat.getColor(context, R.color.up_common_equal_color);
        }
    }

    public static int getTextColor(Context context, double value) {
        return getTextColor(context, value, 0);
    }

    //获取自选类型文字
    public static String getStockOptionalTypeStr(int type) {
        String res = "";
        // Block types 6, 7 and 8 are checked first; a type with no branch gives "", so no label
        // text is produced.
        if (isBlock(type)) {
            res = "\u677F";
        } else if (type == 17) { //债券
            res = "\u503A";
        } else if (type == 13) { //期货
            res = "\u671F";
        } else if (type == 9) { //基金
            res = "\u57FA";
        } else if (type == 10 || type == 11) { //港
            res = "\u6E2F";
        } else if (type == 12) { //美股
            res = "\u7F8E";
        } else if (type == 14) {
            res = "\u73B0";
        } else if (type == 5) {
            res = "\u6307";
        } else if (type == 18) {
            res = "\u5E01";
        }
        return res;
    }

    //获取自选类型颜色
    public static int getStockOptionalTypeColor(Context context, int type) {
        // Follows the same branch order as the label; a type with no branch gives 0.
        int color = 0;
        if (isBlock(type)) {
            color = context.getResources().getColor(R.color.up_common_optional_block_bg_color);
        } else if (type == 17) { //债券
            color = context.getResources().getColor(R.color.up_common_optional_bond_bg_color);
        } else if (type == 13) { //期货
            color = context.getResources().getColor(R.color.up_common_optional_future_bg_color);
        } else if (type == 9) { //基金
            color = context.getResources().getColor(R.color.up_common_optional_fund_bg_color);
        } else if (type == 10 || type == 11) { //港
            color = context.getResources().getColor(R.color.up_common_optional_hk_bg_color);
        } else if (type == 12) { //美股
            color = context.getResources().getColor(R.color.up_common_optional_us_bg_color);
        } else if (type == 14) {
            color = context.getResources().getColor(R.color.up_common_optional_metal_bg_color);
        } else if (type == 5) {
            color = context.getResources().getColor(R.color.up_common_optional_index_bg_color);
        } else if (type == 18) {
            color = context.getResources().getColor(R.color.up_common_optional_szb_bg_color);
        }
        return color;
    }

    public static boolean isHSAGroup(int type) {
        return isHSA(type);
    }

    public static boolean isHSAB(int type) {
        return isHSA(type) || isHSB(type);
    }

    public static boolean isHSABGroup(int type) {
        // isHSAGroup is just isHSA, so this gives the same result as isHSAB.
        return isHSAGroup(type) || isHSB(type);
    }

    public static boolean isHSIndex(int market, int type) {
        // True only for type 5 in market 0 or 1: (1, 5) is true and (13, 5) is false.
        return isHSMarket(market) && type == 5;
    }

    public static boolean isHSIndexBlock(int market, int type) {
        // Block types pass whatever the market, so (13, 6) is true.
        return isHSIndex(market, type) || isBlock(type);
    }

    public static boolean isBlock(int type) {
        return type == 6 || type == 7 || type == 8;
    }

    public static boolean isHSA(int type) {
        return type == 1 || type == 3;
    }

    public static boolean isHSB(int type) {
        return type == 2 || type == 4;
    }

    public static boolean isHSMarket(int setcode) {
        // Only market codes 0 and 1 count here; isUSMarket below accepts 13 to 15.
        return setcode == 0 || setcode == 1;
    }

    public static boolean isUSMarket(int setcode) {
        return setcode == 13 || setcode == 14 || setcode == 15;
    }
}
