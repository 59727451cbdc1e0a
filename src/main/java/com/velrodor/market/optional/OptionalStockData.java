/*
 * Extends the user's optional stock record with fourteen generically named extra fields (two ints,
 * three booleans, nine doubles), all starting at zero or false, for callers to fill with their own
 * values alongside the copied stock data.
 */
package com.velrodor.market.optional;

import com.velrodor.sdk.user.entity.OptionalStock;

public class OptionalStockData extends OptionalStock {
    // 自定义数据
    public int intValue1 = 0;
    public boolean boolValue1 = false;
    public boolean boolValue2 = false;
    public int intValue2 = 0;
    public boolean boolValue3 = false;
    public double doubleValue1 = 0.0;
    public double doubleValue2 = 0.0;
    public double doubleValue3 = 0.0;
    public double doubleValue4 = 0.0;
    public double doubleValue5 = 0.0;
    public double doubleValue6 = 0.0;
    public double doubleValue7 = 0.0;
    public double doubleValue8 = 0.0;
    public double doubleValue9 = 0.0;

    /**
     * Copies each listed field from the given stock one at a time; a field of OptionalStock not
     * named here keeps its default, and a null argument throws NullPointerException.
     */
    public OptionalStockData(OptionalStock optionalStock) {
        this.userId = optionalStock.userId;
        this.platform = optionalStock.platform;
        this.groupId = optionalStock.groupId;
        this.position = optionalStock.position;
        this.status = optionalStock.status;
        this.deleteTime = optionalStock.deleteTime;
        this.updateTime = optionalStock.updateTime;
        this.createTime = optionalStock.createTime;
        this.marketId = optionalStock.marketId;
        this.stockCode = optionalStock.stockCode;
        this.stockName = optionalStock.stockName;
        this.quantity = optionalStock.quantity;
        this.groupType = optionalStock.groupType;
        this.openPrice = optionalStock.openPrice;
        this.closePrice = optionalStock.closePrice;
        this.highPrice = optionalStock.highPrice;
        this.lowPrice = optionalStock.lowPrice;
        this.hidden = optionalStock.hidden;
        this.selected = optionalStock.selected;
        this.sortIndex = optionalStock.sortIndex;
        this.needSync = optionalStock.needSync;
    }
}
