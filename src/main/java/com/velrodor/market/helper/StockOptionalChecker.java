/*
 * Tells whether a market code belongs to the selected watchlist category; category 0 accepts all,
 * and unknown categories accept none.
 */
package com.velrodor.market.helper;

import com.velrodor.common.util.StockUtils;

/**
 * 自选股类目判断
 *
 */
public class StockOptionalChecker {
    /**
     * 检查市场类型是否属于当前所选的自选类目
     */
    public static boolean checkStockOptionalType(int checkType, int market) {
        switch (checkType) {
            case 0:
                return true;
            case 1:
                // Category 1 uses StockUtils.isHSAB. Category 2 is the only one that accepts two
                // market codes, 10 and 11.
                return StockUtils.isHSAB(market);
            case 2:
                return market == 10 || market == 11;
            case 3:
                return market == 12;
            case 4:
                return market == 5;
            case 5:
                return market == 13;
            case 6:
                return market == 14;
            case 7:
                return market == 9;
            default:
                return false;
        }
    }
}
