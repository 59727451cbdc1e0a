/*
 * Maps a stock to one of two shared market instances, so callers can compare results with ==.
 */
package lthj.exchangestock.trade.entity;

import android.text.TextUtils;

/**
 * 股票所属市场，code 为股东账户的市场类别：1 上海，2 深圳
 */
public class MarketType {
    public static final MarketType SHANGHAI = new MarketType("1");
    public static final MarketType SHENZHEN = new MarketType("2");

    public final String code;

    private MarketType(String code) {
        this.code = code;
    }

    /**
     * 按证券类别（16-31 沪，32-47 深）取市场；没有类别时按代码首位（6、5、9 为沪，0、1、2、3 为深）
     */
    public static MarketType getMarketType(String stockCode, String stockType) {
        // Type wins when it is all digits in range: "17" gives SHANGHAI and "33" gives SHENZHEN.
        // Types such as "50" or "A1" fall through to the code. There, "600000" gives SHANGHAI and
        // "300001" gives SHENZHEN. "400001", or an empty code, gives null.
        if (!TextUtils.isEmpty(stockType) && TextUtils.isDigitsOnly(stockType)) {
            int type = Integer.parseInt(stockType);
            if (type >= 16 && type < 32) {
                return SHANGHAI;
            } else if (type >= 32 && type < 48) {
                return SHENZHEN;
            }
        }
        if (!TextUtils.isEmpty(stockCode)) {
            char first = stockCode.charAt(0);
            if (first == '6' || first == '5' || first == '9') {
                return SHANGHAI;
            } else if (first >= '0' && first <= '3') {
                return SHENZHEN;
            }
        }
        return null;
    }
}
