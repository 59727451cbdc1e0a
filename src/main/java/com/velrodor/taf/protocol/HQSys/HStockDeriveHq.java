package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Flat set of quote figures with no nested structs. Every field is written, and every tag is
 * optional on read, so a fresh instance keeps 0 for any tag the stream lacks.
 */
public final class HStockDeriveHq extends JceStruct
{
    public double dLiangBi = 0;
    public double dUpSpeed = 0;
    public long lTradeNum = 0;
    public double dBuyAvg = 0;
    public double dSellAvg = 0;
    public long lBuyPriceNum = 0;
    public long lSellPriceNum = 0;
    public long lBuyVol = 0;
    public long lSellVol = 0;
    public int eStatus = 0;
    public double dMainMoneyInflow5Min = 0;
    /**
     * uiItemNum is a long on this side and goes over tag 11 as a long.
     */
    public long uiItemNum = 0;
    public long lAtpVolume = 0;
    public double dAtpAmount = 0;

    public HStockDeriveHq()
    {
    }

    public HStockDeriveHq(double dLiangBi, double dUpSpeed, long lTradeNum, double dBuyAvg, double dSellAvg, long lBuyPriceNum, long lSellPriceNum, long lBuyVol, long lSellVol, int eStatus, double dMainMoneyInflow5Min, long uiItemNum, long lAtpVolume, double dAtpAmount)
    {
        this.dLiangBi = dLiangBi;
        this.dUpSpeed = dUpSpeed;
        this.lTradeNum = lTradeNum;
        this.dBuyAvg = dBuyAvg;
        this.dSellAvg = dSellAvg;
        this.lBuyPriceNum = lBuyPriceNum;
        this.lSellPriceNum = lSellPriceNum;
        this.lBuyVol = lBuyVol;
        this.lSellVol = lSellVol;
        this.eStatus = eStatus;
        this.dMainMoneyInflow5Min = dMainMoneyInflow5Min;
        this.uiItemNum = uiItemNum;
        this.lAtpVolume = lAtpVolume;
        this.dAtpAmount = dAtpAmount;
    }

    /**
     * eStatus is sent and read as a plain int, so any value the peer sends is stored unchanged.
     */
    static int defaultEStatus;

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.dLiangBi, 0);
        os.write(this.dUpSpeed, 1);
        os.write(this.lTradeNum, 2);
        os.write(this.dBuyAvg, 3);
        os.write(this.dSellAvg, 4);
        os.write(this.lBuyPriceNum, 5);
        os.write(this.lSellPriceNum, 6);
        os.write(this.lBuyVol, 7);
        os.write(this.lSellVol, 8);
        os.write(this.eStatus, 9);
        os.write(this.dMainMoneyInflow5Min, 10);
        os.write(this.uiItemNum, 11);
        // Tag 12 is neither written nor read; tags 13 and 14 must keep their numbers so both sides
        // still match field for field.
        os.write(this.lAtpVolume, 13);
        os.write(this.dAtpAmount, 14);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.dLiangBi = is.read(this.dLiangBi, 0, false);
        this.dUpSpeed = is.read(this.dUpSpeed, 1, false);
        this.lTradeNum = is.read(this.lTradeNum, 2, false);
        this.dBuyAvg = is.read(this.dBuyAvg, 3, false);
        this.dSellAvg = is.read(this.dSellAvg, 4, false);
        this.lBuyPriceNum = is.read(this.lBuyPriceNum, 5, false);
        this.lSellPriceNum = is.read(this.lSellPriceNum, 6, false);
        this.lBuyVol = is.read(this.lBuyVol, 7, false);
        this.lSellVol = is.read(this.lSellVol, 8, false);
        this.eStatus = is.read(this.eStatus, 9, false);
        this.dMainMoneyInflow5Min = is.read(this.dMainMoneyInflow5Min, 10, false);
        this.uiItemNum = is.read(this.uiItemNum, 11, false);
        this.lAtpVolume = is.read(this.lAtpVolume, 13, false);
        this.dAtpAmount = is.read(this.dAtpAmount, 14, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

}
