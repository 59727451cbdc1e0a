/*
 * Carries one row of market-level margin-trading totals and converts it to and from the JCE tagged
 * form. writeTo emits the fields under tags 0 to 12 in declaration order, and readFrom reads the
 * same tags back, so any field added or moved must change both methods together. Unlike
 * RzrqDetailInfo it has no stock code or name, and its tags run on from the market parameter with
 * no gaps.
 */
package com.velrodor.taf.protocol.DataCenterRzrq;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 融资融券汇总
 */
public final class RzrqSummaryInfo extends JceStruct {

    /**
     * 日期
     */
    public int iTradeDate = 0;
    /**
     * 市场参数
     */
    public int iMktClsPar = 0;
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
     * 融资融券余额差
     */
    public String sBalanceDiff = "";
    /**
     * 收盘点位
     */
    public float fClosePrice = 0;
    /**
     * 涨跌幅
     */
    public float fZDF = 0;

    public RzrqSummaryInfo() {
    }

    /**
     * Assigns the arguments directly; writeTo later drops any null strings passed here from the
     * output.
     */
    public RzrqSummaryInfo(int iTradeDate, int iMktClsPar, String sBuyBalance, String sBuyValue, String sBuyReturn, String sSellBalanceVol, String sSellValue, String sSellReturn, String sSellBalance, String sMarginBalance, String sBalanceDiff, float fClosePrice, float fZDF) {
        this.iTradeDate = iTradeDate;
        this.iMktClsPar = iMktClsPar;
        this.sBuyBalance = sBuyBalance;
        this.sBuyValue = sBuyValue;
        this.sBuyReturn = sBuyReturn;
        this.sSellBalanceVol = sSellBalanceVol;
        this.sSellValue = sSellValue;
        this.sSellReturn = sSellReturn;
        this.sSellBalance = sSellBalance;
        this.sMarginBalance = sMarginBalance;
        this.sBalanceDiff = sBalanceDiff;
        this.fClosePrice = fClosePrice;
        this.fZDF = fZDF;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Sets the stream's precision from _jce_double_precision_ for the duration of the writes.
        // resumePrecision after tag 12 restores the previous setting.
        os.savePrecision(_jce_double_precision_);
        os.write(iTradeDate, 0);
        os.write(iMktClsPar, 1);
        // Each string is written only when non-null, so with sBuyBalance null the output runs from
        // tag 1 straight to tag 3.
        if (sBuyBalance != null) {
            os.write(sBuyBalance, 2);
        }
        if (sBuyValue != null) {
            os.write(sBuyValue, 3);
        }
        if (sBuyReturn != null) {
            os.write(sBuyReturn, 4);
        }
        if (sSellBalanceVol != null) {
            os.write(sSellBalanceVol, 5);
        }
        if (sSellValue != null) {
            os.write(sSellValue, 6);
        }
        if (sSellReturn != null) {
            os.write(sSellReturn, 7);
        }
        if (sSellBalance != null) {
            os.write(sSellBalance, 8);
        }
        if (sMarginBalance != null) {
            os.write(sMarginBalance, 9);
        }
        if (sBalanceDiff != null) {
            os.write(sBalanceDiff, 10);
        }
        os.write(fClosePrice, 11);
        os.write(fZDF, 12);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Resets precision on the stream before reading, and at the end stores the restored
        // setting back in _jce_double_precision_.
        is.saveResetPrecision();
        this.iTradeDate = is.read(iTradeDate, 0, false);
        this.iMktClsPar = is.read(iMktClsPar, 1, false);
        // Strings are read without a fallback argument, so each field takes whatever readString
        // returns, replacing the empty-string default.
        this.sBuyBalance = is.readString(2, false);
        this.sBuyValue = is.readString(3, false);
        this.sBuyReturn = is.readString(4, false);
        this.sSellBalanceVol = is.readString(5, false);
        this.sSellValue = is.readString(6, false);
        this.sSellReturn = is.readString(7, false);
        this.sSellBalance = is.readString(8, false);
        this.sMarginBalance = is.readString(9, false);
        this.sBalanceDiff = is.readString(10, false);
        this.fClosePrice = is.read(fClosePrice, 11, false);
        this.fZDF = is.read(fZDF, 12, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
