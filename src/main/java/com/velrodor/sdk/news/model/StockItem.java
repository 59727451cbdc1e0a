/*
 * Represents one stock by code, name, market and price figures, built from either of two protocol
 * records or left empty for the string parsing in NewsItem. Equality and hash use the code alone,
 * so items from different markets with the same code count as equal in sets and maps.
 */
package com.velrodor.sdk.news.model;

import android.text.TextUtils;

import com.velrodor.taf.protocol.News.StockInfo;
import com.velrodor.taf.protocol.NewsRecom.NewsSIndexDataNew;

/**
 * 股票对象<br/>
 */
public class StockItem {
    /**
     * 股票代码，所有的资讯都有
     */
    public String code = "";
    /**
     * 股票名称，所有的资讯都有
     */
    public String name = "";
    /**
     * 股票涨跌幅，所有的资讯都有
     */
    public double changeRate = 0.0;
    /**
     * 股票金额，行情首页指标列表使用
     */
    public double amount;
    /**
     * 股票最新价，行情首页指标列表使用
     */
    public double curPrice = 0.0;
    /**
     * 股票市场，所有的资讯都有
     */
    public int market = 0;
    /**
     * 是否退市
     */
    public boolean delisted;
    /**
     * 异动首页：停牌，复牌...
     */
    public int limitUpType;
    /**
     * 异动首页：R90预警时间
     */
    public String signalTime;
    /**
     * 异动首页：入选说明
     */
    public String choseReason;
    /**
     * 异动首页：入选时间
     */
    public String choseTime;
    /**
     * 股票跳转url
     */
    public String url;
    /**
     * 连板数
     */
    public int level;

    public StockItem() {
    }

    public StockItem(StockInfo stock) {
        code = stock.stock_code;
        name = stock.stock_name;
        // accer is divided by 100 here: an accer of 250 gives a changeRate of 2.5.
        changeRate = stock.accer / 100.0;
        amount = stock.accer;
        curPrice = stock.cur_price;
        market = stock.market;
        delisted = stock.bDelist;
    }

    public StockItem(NewsSIndexDataNew sdi) {
        // A null record leaves every field at its default; changeRate is taken as given, without
        // the division used for StockInfo.
        if (sdi != null) {
            code = sdi.sCode;
            name = sdi.sStockName;
            changeRate = sdi.dChangeRate;
            market = sdi.shtMarket;
            signalTime = sdi.sSignalLastTime;
            choseReason = sdi.sChoseReason;
            choseTime = sdi.sChoseTime;
            limitUpType = sdi.iLimitUpType;
            url = sdi.sUrl;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null codes as equal, and hashCode returns 0 for a null code,
        // so the two stay consistent.
        if (obj != null && obj instanceof StockItem) {
            StockItem stock = (StockItem) obj;
            return TextUtils.equals(code, stock.code);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

}
