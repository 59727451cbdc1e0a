/*
 * Static helpers that turn quote numbers and numeric codes into display text and colors. Colors
 * come from PriceColors or a resource, and strings come from resources or FormatUtil. The fallback
 * for an unknown or unusable input differs by method: "--", an empty string or null.
 */
package com.velrodor.market.helper;

import android.content.Context;

import com.velrodor.base.format.DoubleUtil;
import com.velrodor.base.format.FormatUtil;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.R;
import com.velrodor.market.stock.MarketStockLandActivity;
import com.velrodor.sdk.marketui.chart2.PriceColors;

/**
 * 数据格式化工具类
 */
public final class StockFormatUtils {

    public static boolean isLandscape(Context context) {
        // True only when the given context is a MarketStockLandActivity or a subclass of it; a
        // wrapping or application context gives false.
        return context instanceof MarketStockLandActivity;
    }

    /**
     * 获取当前交易量的颜色
     *
     * @param context 上下文
     * @param vol     交易量
     * @param prevVol 上一个交易量
     * @return 返回对应的颜色
     */
    public static int getNowVolColor(Context context, double vol, double prevVol) {
        // A zero volume gets the equal color whatever prevVol is. Otherwise only prevVol decides:
        // zero gives the fall color, and any other value, negative included, gives the rise color.
        if (vol == 0) {
            return PriceColors.getEqualColor(context);
        } else {
            return (prevVol == 0) ? PriceColors.getFallColor(context) : PriceColors.getRiseColor(context);
        }
    }

    /**
     * 获取当前量比的颜色
     *
     * @param context 上下文
     * @param vol_ratio      量比
     * @return 返回对应的颜色
     */
    public static int getVolRatioTextColor(Context context, double vol_ratio) {
        // The ranges are: exactly 0 gives the equal color, (0, 1) the fall color, [1, 3) the rise
        // color, and everything else the special color, including 3 and above, negative values and
        // NaN. Example: 0.5 gets the fall color, 2.0 the rise color, and 3.0 and -1 the special
        // color.
        if (vol_ratio == 0) {
            return PriceColors.getEqualColor(context);
        } else if (0 < vol_ratio && vol_ratio < 1) {
            return PriceColors.getFallColor(context);
        } else if (1 <= vol_ratio && vol_ratio < 3) {
            return PriceColors.getRiseColor(context);
        }else {
            return context.getResources().getColor(R.color.up_market_lb_special_color);
        }
    }

    /**
     * 获取有效的字符串涨跌值，如果对比数值为0，则返回"--"
     *
     * @param value  数值
     * @param digits 精度
     * @param prev   对比数值
     * @return 返回对应的字符串
     */
    public static String getValidChangeValue(double value, int digits, double prev) {
        // DoubleUtil.isZero decides the placeholder, so a prev it treats as zero gives "--"
        // whatever value is.
        return DoubleUtil.isZero(prev) ? "--" : FormatUtil.toString(value, digits, true);
    }

    /**
     * 获取有效的字符涨跌幅，如果对比数值为0，则返回"--"
     *
     * @param value 数值
     * @param prev  当数值为0时，判断涨跌的依据
     * @param dz 对比数值
     * @return 返回对应的字符串
     */
    public static String getValidChangeRatio(double value, double prev,double dz) {
        // Only dz decides the placeholder; prev is passed on and used only for the sign of a zero
        // result.
        return DoubleUtil.isZero(dz) ? "--" : getValidChangeRatio(value, prev);
    }

    public static String getValidChangeRatio(double value, double prev) {
        String result = FormatUtil.toStringWithPercent(value, true);
        // A ratio that formats exactly as "0.00%" has lost its direction, so prev supplies it:
        // prev 0.2 gives "+0.00%", prev -0.2 gives "-0.00%", and prev 0 leaves "0.00%". Any other
        // string is returned unchanged.
        if ("0.00%".equals(result)) {
            if (prev > 0) {
                result = "+" + result;
            } else if (prev < 0) {
                result = "-" + result;
            }
        }
        return result;
    }

    /* 支持JZXL的指数代码 */
    private static final String INDEX_000001 = "000001";
    private static final String INDEX_000300 = "000300";
    private static final String INDEX_000016 = "000016";
    private static final String INDEX_000905 = "000905";
    private static final String INDEX_399001 = "399001";
    private static final String INDEX_399005 = "399005";
    private static final String INDEX_399006 = "399006";
    private static final String INDEX_399300 = "399300";

    /**
     * 判断是否支持JZXL
     *
     * @param stockCode 股票的code
     * @return 是否支持
     */
    public static boolean isSupportJZXL(String stockCode) {
        // An exact, case-sensitive match against the eight codes above; null, or a code with
        // anything added before or after it, gives false.
        return INDEX_000001.equals(stockCode)
                || INDEX_000300.equals(stockCode)
                || INDEX_000016.equals(stockCode)
                || INDEX_000905.equals(stockCode)
                || INDEX_399001.equals(stockCode)
                || INDEX_399005.equals(stockCode)
                || INDEX_399006.equals(stockCode)
                || INDEX_399300.equals(stockCode);
    }

    /**
     * 获取股票类型对应字符串
     *
     * @param context 上下文
     * @param type    股票类型
     * @return 股票类型对应字符串
     */
    public static String getStockTypeStr(Context context, int type) {
        // An unmatched type returns this empty string, not null.
        String typeStr = "";
        if (type == 1) {
            typeStr = context.getString(R.string.up_market_stock_category_sz_a);
        } else if (type == 2) {
            typeStr = context.getString(R.string.up_market_stock_category_sz_b);
        } else if (type == 3) {
            typeStr = context.getString(R.string.up_market_stock_category_sh_a);
        } else if (type == 4) {
            typeStr = context.getString(R.string.up_market_stock_category_sh_b);
        } else if (type == 5) {
            typeStr = context.getString(R.string.up_market_stock_category_index);
        } else if (StockUtils.isBlock(type)) {
            typeStr = context.getString(R.string.up_market_stock_category_block);
        } else if (type == 17) {
            typeStr = context.getString(R.string.up_market_stock_category_bond);
        } else if (type == 13) {
            typeStr = context.getString(R.string.up_market_stock_category_future);
        } else if (type == 9) {
            typeStr = context.getString(R.string.up_market_stock_category_fund);
        } else if (type == 10 || type == 11) {
            typeStr = context.getString(R.string.up_market_stock_category_hk);
        } else if (type == 12) {
            typeStr = context.getString(R.string.up_market_stock_category_us);
        } else if (type == 14) {
            typeStr = context.getString(R.string.up_market_stock_category_metal);
        } else if (type == 15) {
            typeStr = context.getString(R.string.up_market_stock_category_foreign);
        } else if (type == 16) {
            typeStr = context.getString(R.string.up_market_stock_category_xsb);
        } else if (type == 18) {
            typeStr = context.getString(R.string.up_market_stock_category_szb);
        }
        return typeStr;
    }

    /**
     * 获取股票币种名
     *
     * @param context 上下文
     * @param coinType 股票所对应的coin
     * @return coin对应字符串
     */
    public static String getStockCoinStr(Context context, int coinType) {
        // Coin types outside 1 to 8 return "--".
        String typeStr = "--";
        if (coinType == 1) {
            typeStr = context.getString(R.string.up_market_stock_coin_rmb);
        } else if (coinType == 2) {
            typeStr = context.getString(R.string.up_market_stock_coin_hkd);
        } else if (coinType == 3) {
            typeStr = context.getString(R.string.up_market_stock_coin_usd);
        } else if (coinType == 4) {
            typeStr = context.getString(R.string.up_market_stock_coin_jpy);
        } else if (coinType == 5) {
            typeStr = context.getString(R.string.up_market_stock_coin_gbp);
        } else if (coinType == 6) {
            typeStr = context.getString(R.string.up_market_stock_coin_eur);
        } else if (coinType == 7) {
            typeStr = context.getString(R.string.up_market_stock_coin_chf);
        } else if (coinType == 8) {
            typeStr = context.getString(R.string.up_market_stock_coin_cad);
        }
        return typeStr;
    }

    /**
     * 获取交易状态
     *
     * @param context     上下文
     * @param tradeState  交易状态
     * @return tradeState 对应字符串
     */
    public static String getTradeStatusStr(Context context, int tradeState) {
        // Several codes share a label: 5 and 13, 9 and 15, 1 and 19, the three open-auction codes
        // and the six close-auction codes.
        if (tradeState == 5
                || tradeState == 13) {
            return context.getString(R.string.up_market_stock_trade_status_waiting);
        } else if (tradeState == 6) {
            return context.getString(R.string.up_market_stock_trade_status_trading);
        } else if (tradeState == 7) {
            return context.getString(R.string.up_market_stock_trade_status_am_trading);
        } else if (tradeState == 8) {
            return context.getString(R.string.up_market_stock_trade_status_pm_trading);
        } else if (tradeState == 9
                || tradeState == 15) {
            return context.getString(R.string.up_market_stock_trade_status_noontime);
        } else if (tradeState == 1
                || tradeState == 19) {
            return context.getString(R.string.up_market_stock_trade_status_closed);
        } else if (tradeState == 10) {
            return context.getString(R.string.up_market_stock_trade_status_temp_stopped);
        } else if (tradeState == 3) {
            return context.getString(R.string.up_market_stock_trade_status_stopped);
        } else if (tradeState == 2) {
            return context.getString(R.string.up_market_stock_trade_status_auction);
        } else if (tradeState == 4) {
            return context.getString(R.string.up_market_stock_trade_status_not_open);
        } else if (tradeState == 23) {
            return context.getString(R.string.up_market_stock_trade_status_after_trading);
        } else if(tradeState == 20 || tradeState == 11 ||
                tradeState == 12){//开盘集合竞价
            return context.getString(R.string.up_market_stock_trade_status_open_auction);
        }else if(tradeState == 14 || tradeState == 16 ||
                tradeState == 17 || tradeState == 18 ||
                tradeState == 21 || tradeState == 22){
            return context.getString(R.string.up_market_stock_trade_status_close_auction);
        }else if (tradeState == 100) {
            return context.getString(R.string.up_market_stock_trade_status_exited);
        }else if(tradeState == 101) { //停盘
            return context.getString(R.string.up_market_stock_trade_status_suspended);
        }else if(tradeState == 102) {
            return context.getString(R.string.up_market_stock_trade_status_upcoming);
        }
        // Unlisted states return null, unlike the other lookups here, so callers must handle a
        // null label.
        return null;
    }

    /**
     * 获得市盈率
     *
     * @param context 上下文
     * @param peRatio 市盈率的数值
     * @return 市盈率显示的字符串
     */
    public static String getPeRatioStr(Context context, double peRatio) {
        // Any negative ratio shows the loss text; zero is formatted as a number.
        if (peRatio < 0) {
            return context.getString(R.string.up_market_stock_pe_ratio_loss);
        } else {
            return FormatUtil.toString(peRatio, 2);
        }
    }

    /**
     * 获得市净率
     *
     * @param pbRatio 市净率的数值
     * @return 市净率显示的字符串
     */
    public static String getPbRatioStr(double pbRatio) {
        // There is no sign check here, so a negative ratio is formatted as it is.
        return FormatUtil.toString(pbRatio, 2);
    }
}
