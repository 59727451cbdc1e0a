package com.velrodor.common.fupan.response;

import com.velrodor.sdk.market.price.QuoteBase;

import java.util.List;

/**
 * One stock of a review (fupan) pool: its limit-up record and the blocks it belongs to.
 */
public class StockDetail {
    public int status;
    public String name;
    public double openPrice;
    public double lowPrice;
    public double highPrice;
    public double preClose;
    public double avgPrice;
    public double turnOver;
    public boolean isZt;
    public int continueBoard;
    public int maxConBoard;
    public int detailNum;
    public int type;
    public int lastZdTime;
    public int firstZdTime;
    public long lastZdtVol;
    public int strongWeakNum;
    public int zdtNum;
    public int oneNum;
    public List<QuoteBase.QuoteLabel> labels;
}
