/*
 * Common quote fields for ranking rows: identity, daily prices, volume and amount, bid and ask,
 * state flags, labels and market data. Every field starts at 0, false, an empty string or null.
 */
package com.velrodor.sdk.market.price;

import android.util.SparseArray;

import java.util.List;

/**
 * Description: 行情基础数据
 */
public abstract class QuoteBase {
    /**
     * A subclass that declares its own setCode hides this int; reads through a QuoteBase reference
     * see this field.
     */
    public int setCode = 0;
    /** 状态 */
    public int status = 0;
    /** 股票名称 */
    public String name = "";
    /** 股票代码 */
    public String symbol = "";
    /** 开盘 */
    public double openPrice = 0;
    /** 最高 */
    public double highPrice = 0;
    /** 最低 */
    public double lowPrice = 0;
    /** 收盘 */
    public double closePrice = 0;
    /** 成交量 */
    public long volume = 0;
    /** 成交额 */
    public double amount = 0;
    /** 笔数 */
    public int tradeCount = 0;
    @Deprecated
    public int legacyCount = 0;
    /** 停牌标志 */
    public int suspendFlag = 0;
    /** 涨跌幅 */
    public double changeRate = 0;
    /** 换手排名 */
    public int turnoverRank = 0;
    /** 买价 */
    public double bidPrice = 0;
    /** 卖价 */
    public double askPrice = 0;
    /** 买量 */
    public double bidVolume = 0;
    /** 卖量 */
    public double askVolume = 0;
    /** 昨收 */
    public double preClose = 0;
    /** 均价 */
    public double avgPrice = 0;
    /** 是否涨停 */
    public boolean limitUp = false;
    /** 是否跌停 */
    public boolean limitDown = false;
    /** 是否停牌 */
    public boolean halted = false;
    /** 个股标签 */
    public List<QuoteLabel> labels = null;
    /** 个股标签 */
    public SparseArray<String> labelMap = null;
    /** 是否有个股标签 */
    public boolean hasLabel = false;
    /** 权限等级 */
    public int level = 0;
    /** 是否指数 */
    public boolean isIndex = false;
    /** 是否ETF */
    public boolean isEtf = false;
    /** 是否新股 */
    public boolean isNew = false;
    /** 所属市场 */
    public int marketCode = 0;
    /** 总市值 */
    public double totalValue = 0;

    /**
     * Label entry; labels holds a list of these while labelMap is a separate int-keyed map of
     * strings, and hasLabel is stored on its own rather than computed from either.
     */
    public static final class QuoteLabel {
        public String code = "";
        public String name = "";
        public int setCode = 0;
        public int index = 0;
        public String labelName = "";
        public String labelCode = "";
        public int labelType = 0;
    }
}
