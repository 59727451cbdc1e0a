/*
 * Represents one gold stock record as eighteen tagged fields, tags 0 to 17: strings for
 * identifiers, stock details, reason and times, ints for ids, type and duration, and doubles for
 * the price figures. readFrom decodes them from a JceInputStream and writeTo encodes them to a
 * JceOutputStream in the same ascending tag order. The value returned by readResumePrecision is
 * kept in the inherited _jce_double_precision_ and handed back to savePrecision on write.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * <pre>
 * 金股记录
 * </pre>
 */
public final class GoldStockRecord extends JceStruct {

    /**
     * <pre>
     * 主键
     * </pre>
     */
    public int id = 0;

    /**
     * String on tag 1; like every string field here, writeTo skips it when null.
     */
    public String tgUpName = "";

    public String business = "";

    /**
     * String on tag 3, held apart from the int id on tag 0 and the int goldStockId on tag 4.
     */
    public String bId = "";

    public int goldStockId = 0;

    /**
     * <pre>
     * 股票代码
     * </pre>
     */
    public String stockCode = "";

    /**
     * <pre>
     * 股票名称
     * </pre>
     */
    public String stockName = "";

    /**
     * <pre>
     * 记录类型
     * </pre>
     */
    public int type = 0;

    /**
     * <pre>
     * 操作原因
     * </pre>
     */
    public String reason = "";

    /**
     * <pre>
     * 创建时间
     * </pre>
     */
    public String createTime = "";

    /**
     * <pre>
     * 股票所属市场
     * </pre>
     */
    public String stockMarket = "";

    /**
     * <pre>
     * 股票最新价
     * </pre>
     */
    public double price = 0.0;

    /**
     * <pre>
     * 涨跌
     * </pre>
     */
    public double change = 0.0;

    /**
     * <pre>
     *  涨跌幅
     * </pre>
     */
    public double changeRate = 0.0;

    /**
     * Int on tag 14; as a primitive it is written on every call, so a 0 is sent rather than
     * omitted.
     */
    public int duration = 0;

    /**
     * String on tag 15, stored as text with no parsing in either method.
     */
    public String startTime = "";

    /**
     * <pre>
     * 建议买入点
     * </pre>
     */
    public double adviceBuyPoint = 0.0;

    /**
     * <pre>
     *  建议卖出点
     * </pre>
     */
    public double adviceSellPoint = 0.0;

    public GoldStockRecord() {
    }

    /**
     * Assigns all eighteen fields in tag order without checks, so null strings given here are
     * accepted and later omitted by writeTo.
     */
    public GoldStockRecord(int id, String tgUpName, String business, String bId, int goldStockId, String stockCode, String stockName, int type, String reason, String createTime, String stockMarket, double price, double change, double changeRate, int duration, String startTime, double adviceBuyPoint, double adviceSellPoint) {
        this.id = id;
        this.tgUpName = tgUpName;
        this.business = business;
        this.bId = bId;
        this.goldStockId = goldStockId;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.type = type;
        this.reason = reason;
        this.createTime = createTime;
        this.stockMarket = stockMarket;
        this.price = price;
        this.change = change;
        this.changeRate = changeRate;
        this.duration = duration;
        this.startTime = startTime;
        this.adviceBuyPoint = adviceBuyPoint;
        this.adviceSellPoint = adviceSellPoint;

    }


    /**
     * Numeric reads pass the field's current value as the fallback for an absent optional tag; on
     * a fresh instance id, goldStockId, type and duration stay 0 and the doubles stay 0.0 when
     * their tags are missing.
     */
    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();

        id = inputStream.read(id, 0, false);

        tgUpName = inputStream.readString(1, false);

        business = inputStream.readString(2, false);

        bId = inputStream.readString(3, false);

        goldStockId = inputStream.read(goldStockId, 4, false);

        stockCode = inputStream.readString(5, false);

        stockName = inputStream.readString(6, false);

        type = inputStream.read(type, 7, false);

        reason = inputStream.readString(8, false);

        createTime = inputStream.readString(9, false);

        stockMarket = inputStream.readString(10, false);

        // Tags 11 to 13 and 16 to 17 are read as doubles and written as doubles, so a type change
        // to any of them has to be made in both methods together.
        price = inputStream.read(price, 11, false);

        change = inputStream.read(change, 12, false);

        changeRate = inputStream.read(changeRate, 13, false);

        duration = inputStream.read(duration, 14, false);

        startTime = inputStream.readString(15, false);

        adviceBuyPoint = inputStream.read(adviceBuyPoint, 16, false);

        adviceSellPoint = inputStream.read(adviceSellPoint, 17, false);

        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    /**
     * With default values every tag from 0 to 17 is written, because the strings start as empty
     * strings rather than null; only a string explicitly set to null drops its tag, for example
     * reason set to null leaves out tag 8.
     */
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);

        outputStream.write(id, 0);

        if (null != tgUpName) {
            outputStream.write(tgUpName, 1);
        }

        if (null != business) {
            outputStream.write(business, 2);
        }

        if (null != bId) {
            outputStream.write(bId, 3);
        }

        outputStream.write(goldStockId, 4);

        if (null != stockCode) {
            outputStream.write(stockCode, 5);
        }

        if (null != stockName) {
            outputStream.write(stockName, 6);
        }

        outputStream.write(type, 7);

        if (null != reason) {
            outputStream.write(reason, 8);
        }

        if (null != createTime) {
            outputStream.write(createTime, 9);
        }

        if (null != stockMarket) {
            outputStream.write(stockMarket, 10);
        }

        outputStream.write(price, 11);

        outputStream.write(change, 12);

        outputStream.write(changeRate, 13);

        outputStream.write(duration, 14);

        if (null != startTime) {
            outputStream.write(startTime, 15);
        }

        outputStream.write(adviceBuyPoint, 16);

        outputStream.write(adviceSellPoint, 17);

        outputStream.resumePrecision();
    }

    public void display(StringBuilder display, int level) {
    }
}
