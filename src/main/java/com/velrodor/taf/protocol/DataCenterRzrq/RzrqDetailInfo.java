/*
 * Carries one stock's margin-trading detail row and converts it to and from the JCE tagged binary
 * form. writeTo emits each field under a fixed tag from 0 to 16, and readFrom reads the same tags
 * back into the same fields. The two methods must stay in step: a tag changed in one and not the
 * other moves data into the wrong field. Both wrap their work in precision save and restore calls
 * on the stream, tied to the inherited _jce_double_precision_ field.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 融资融券个股明细
 */
public final class RzrqDetailInfo extends JceStruct {

    /**
     * 交易日期
     */
    public int iTradeDate = 0;
    /**
     * 市场参数
     */
    public int iMktClsPar = 0;
    /**
     * 证券唯一代码
     */
    public int iSecUniCode = 0;
    /**
     * 证券代码
     */
    public String sStockCode = "";
    /**
     * 证券名称
     */
    public String sStockName = "";
    /**
     * 融资余额
     */
    public String sBuyBalance = "";
    /**
     * 融资买入额
     */
    public String sBuyValue = "";
    /**
     * 融资偿还额
     */
    public String sBuyReturn = "";
    /**
     * 融券余量
     */
    public String sSellBalanceVol = "";
    /**
     * 融券卖出量
     */
    public String sSellValue = "";
    /**
     * 融券偿还量
     */
    public String sSellReturn = "";
    /**
     * 融券余额
     */
    public String sSellBalance = "";
    /**
     * 融资融券余额
     */
    public String sMarginBalance = "";
    /**
     * 融资融券余额变化
     */
    public String sMarginBalanceChng = "";
    /**
     * Sent as a float at tag 14 in both writeTo and readFrom, between the string fields and the
     * price fields.
     */
    public float fBuyValueSpeed = 0;
    /**
     * 收盘价
     */
    public float fClosePrice = 0;
    /**
     * 涨跌幅
     */
    public float fZDF = 0;

    public RzrqDetailInfo() {
    }

    /**
     * Stores each argument as given, with no null checks. A null string passed here causes no
     * error; writeTo simply leaves it out later.
     */
    public RzrqDetailInfo(int iTradeDate, int iMktClsPar, int iSecUniCode, String sStockCode, String sStockName, String sBuyBalance, String sBuyValue, String sBuyReturn, String sSellBalanceVol, String sSellValue, String sSellReturn, String sSellBalance, String sMarginBalance, String sMarginBalanceChng, float fBuyValueSpeed, float fClosePrice, float fZDF) {
        this.iTradeDate = iTradeDate;
        this.iMktClsPar = iMktClsPar;
        this.iSecUniCode = iSecUniCode;
        this.sStockCode = sStockCode;
        this.sStockName = sStockName;
        this.sBuyBalance = sBuyBalance;
        this.sBuyValue = sBuyValue;
        this.sBuyReturn = sBuyReturn;
        this.sSellBalanceVol = sSellBalanceVol;
        this.sSellValue = sSellValue;
        this.sSellReturn = sSellReturn;
        this.sSellBalance = sSellBalance;
        this.sMarginBalance = sMarginBalance;
        this.sMarginBalanceChng = sMarginBalanceChng;
        this.fBuyValueSpeed = fBuyValueSpeed;
        this.fClosePrice = fClosePrice;
        this.fZDF = fZDF;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Sets the stream's precision from this object's _jce_double_precision_ before any writes.
        // The resumePrecision call at the end puts the old setting back, so the pair must enclose
        // all the writes.
        os.savePrecision(_jce_double_precision_);
        os.write(iTradeDate, 0);
        os.write(iMktClsPar, 1);
        os.write(iSecUniCode, 2);
        // Null strings are skipped rather than written as empty, so with sStockName null the
        // output goes from tag 3 straight to tag 5. The int and float fields need no such check
        // because primitives cannot be null.
        if (sStockCode != null) {
            os.write(sStockCode, 3);
        }
        if (sStockName != null) {
            os.write(sStockName, 4);
        }
        if (sBuyBalance != null) {
            os.write(sBuyBalance, 5);
        }
        if (sBuyValue != null) {
            os.write(sBuyValue, 6);
        }
        if (sBuyReturn != null) {
            os.write(sBuyReturn, 7);
        }
        if (sSellBalanceVol != null) {
            os.write(sSellBalanceVol, 8);
        }
        if (sSellValue != null) {
            os.write(sSellValue, 9);
        }
        if (sSellReturn != null) {
            os.write(sSellReturn, 10);
        }
        if (sSellBalance != null) {
            os.write(sSellBalance, 11);
        }
        if (sMarginBalance != null) {
            os.write(sMarginBalance, 12);
        }
        if (sMarginBalanceChng != null) {
            os.write(sMarginBalanceChng, 13);
        }
        os.write(fBuyValueSpeed, 14);
        os.write(fClosePrice, 15);
        os.write(fZDF, 16);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Resets the stream's precision state before reading. The value readResumePrecision
        // returns at the end is stored in _jce_double_precision_, and the next writeTo uses it.
        is.saveResetPrecision();
        this.iTradeDate = is.read(iTradeDate, 0, false);
        this.iMktClsPar = is.read(iMktClsPar, 1, false);
        this.iSecUniCode = is.read(iSecUniCode, 2, false);
        // String reads take no fallback argument, unlike the numeric reads above, which pass the
        // field's current value. Whatever readString returns replaces the empty-string default.
        this.sStockCode = is.readString(3, false);
        this.sStockName = is.readString(4, false);
        this.sBuyBalance = is.readString(5, false);
        this.sBuyValue = is.readString(6, false);
        this.sBuyReturn = is.readString(7, false);
        this.sSellBalanceVol = is.readString(8, false);
        this.sSellValue = is.readString(9, false);
        this.sSellReturn = is.readString(10, false);
        this.sSellBalance = is.readString(11, false);
        this.sMarginBalance = is.readString(12, false);
        this.sMarginBalanceChng = is.readString(13, false);
        this.fBuyValueSpeed = is.read(fBuyValueSpeed, 14, false);
        this.fClosePrice = is.read(fClosePrice, 15, false);
        this.fZDF = is.read(fZDF, 16, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
