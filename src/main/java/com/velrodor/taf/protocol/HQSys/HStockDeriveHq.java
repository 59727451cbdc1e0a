/*
 * Carries a wide set of derived quote figures for one stock, mostly doubles with some longs, ints
 * and two booleans, as tagged fields. writeTo emits every field in declaration order under tags 0
 * to 54, skipping 12, and readFrom reads the same tags back, all as optional. The tag attached to
 * each field is the wire contract, so both methods must keep the same number for each field.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDeriveHq extends JceStruct
{
    /**
     * These first fourteen fields are the ones the full constructor sets; on the wire they take
     * tags 0 through 11 and 13 through 14.
     */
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
    public long uiItemNum = 0;
    public long lAtpVolume = 0;
    public double dAtpAmount = 0;

    /**
     * The constructor does not cover the fields from here on, so an instance built with it holds
     * false and 0 in all of them until they are assigned directly or filled by readFrom.
     */
    public boolean bActBSFlag = false;
    public boolean bBlockTrade = false;
    public double d10DayChg = 0;
    public double d10DayNetInflow = 0;
    public double d10DayReturnRate = 0;
    public double d120DayChg = 0;
    public double d20DayChg = 0;
    public double d20DayNetInflow = 0;
    public double d250DayChg = 0;
    public double d3DayNetInflow = 0;
    public double d52WeekMax = 0;
    public double d52WeekMin = 0;
    public double d5DayChg = 0;
    public double d5DayNetInflow = 0;
    public double d60DayChg = 0;
    public double dFinancingRatio = 0;
    public double dHistoryMax = 0;
    public double dHistoryMin = 0;
    public double dIOPV = 0;
    public double dMatchPrice = 0;
    public double dMonthChg = 0;
    public double dRefBeginPrice = 0;
    public double dRefEndPrice = 0;
    public double dSeasonChg = 0;
    public double dThisYearChg = 0;
    public double dTotalChg = 0;
    public double dYearChg = 0;
    public double f10DayHighChg = 0;
    public double fAucAmount = 0;
    public double fAucLast = 0;
    public double fAucTurn = 0;
    public double fGJB = 0;
    public double fHTB = 0;
    public double fLastChg = 0;
    public double fOpenChg = 0;
    public int iAucVol = 0;
    public int iGzhgAvgBP = 0;
    public int iGzhgBP = 0;
    public long lMatchVol = 0;
    public long lNoMatchVol = 0;

    /**
     * Leaves every field at its initializer, which readFrom then keeps as the fallback for each
     * tag the message lacks.
     */
    public HStockDeriveHq()
    {
    }

    /**
     * The fourteen arguments map one-to-one, in order, onto the fields declared first.
     */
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

    static int defaultEStatus;

    /**
     * Writes all 54 fields with no null checks, since none of them is a reference type.
     */
    @Override
    public void writeTo(JceOutputStream os)
    {
        // The precision save is paired with resumePrecision at the end of the method; any new
        // write belongs between the two calls.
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
        // Tag 12 is skipped between uiItemNum and lAtpVolume, and readFrom skips it the same way,
        // so from here on a field's tag is not its position in the list.
        os.write(this.lAtpVolume, 13);
        os.write(this.dAtpAmount, 14);
        os.write(this.bActBSFlag, 15);
        os.write(this.bBlockTrade, 16);
        os.write(this.d10DayChg, 17);
        os.write(this.d10DayNetInflow, 18);
        os.write(this.d10DayReturnRate, 19);
        os.write(this.d120DayChg, 20);
        os.write(this.d20DayChg, 21);
        os.write(this.d20DayNetInflow, 22);
        os.write(this.d250DayChg, 23);
        os.write(this.d3DayNetInflow, 24);
        os.write(this.d52WeekMax, 25);
        os.write(this.d52WeekMin, 26);
        os.write(this.d5DayChg, 27);
        os.write(this.d5DayNetInflow, 28);
        os.write(this.d60DayChg, 29);
        os.write(this.dFinancingRatio, 30);
        os.write(this.dHistoryMax, 31);
        os.write(this.dHistoryMin, 32);
        os.write(this.dIOPV, 33);
        os.write(this.dMatchPrice, 34);
        os.write(this.dMonthChg, 35);
        os.write(this.dRefBeginPrice, 36);
        os.write(this.dRefEndPrice, 37);
        os.write(this.dSeasonChg, 38);
        os.write(this.dThisYearChg, 39);
        os.write(this.dTotalChg, 40);
        os.write(this.dYearChg, 41);
        // Fields whose names start with f are declared double and go out as doubles, like every
        // field from tag 17 to tag 49.
        os.write(this.f10DayHighChg, 42);
        os.write(this.fAucAmount, 43);
        os.write(this.fAucLast, 44);
        os.write(this.fAucTurn, 45);
        os.write(this.fGJB, 46);
        os.write(this.fHTB, 47);
        os.write(this.fLastChg, 48);
        os.write(this.fOpenChg, 49);
        // The three int fields take tags 50 to 52, and the last two tags carry the longs lMatchVol
        // and lNoMatchVol.
        os.write(this.iAucVol, 50);
        os.write(this.iGzhgAvgBP, 51);
        os.write(this.iGzhgBP, 52);
        os.write(this.lMatchVol, 53);
        os.write(this.lNoMatchVol, 54);
        os.resumePrecision();
    }

    /**
     * No tag is required, so a message carrying only tags 0 to 11 still decodes, and every later
     * field keeps the value it held before the call.
     */
    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        // Each read passes the field itself as the fallback, so a fresh instance ends with zeros
        // and false for missing tags, while a reused one keeps its earlier numbers.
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
        // Mirrors the gap in writeTo: nothing is read under tag 12.
        this.lAtpVolume = is.read(this.lAtpVolume, 13, false);
        this.dAtpAmount = is.read(this.dAtpAmount, 14, false);
        this.bActBSFlag = is.read(this.bActBSFlag, 15, false);
        this.bBlockTrade = is.read(this.bBlockTrade, 16, false);
        this.d10DayChg = is.read(this.d10DayChg, 17, false);
        this.d10DayNetInflow = is.read(this.d10DayNetInflow, 18, false);
        this.d10DayReturnRate = is.read(this.d10DayReturnRate, 19, false);
        this.d120DayChg = is.read(this.d120DayChg, 20, false);
        this.d20DayChg = is.read(this.d20DayChg, 21, false);
        this.d20DayNetInflow = is.read(this.d20DayNetInflow, 22, false);
        this.d250DayChg = is.read(this.d250DayChg, 23, false);
        this.d3DayNetInflow = is.read(this.d3DayNetInflow, 24, false);
        this.d52WeekMax = is.read(this.d52WeekMax, 25, false);
        this.d52WeekMin = is.read(this.d52WeekMin, 26, false);
        this.d5DayChg = is.read(this.d5DayChg, 27, false);
        this.d5DayNetInflow = is.read(this.d5DayNetInflow, 28, false);
        this.d60DayChg = is.read(this.d60DayChg, 29, false);
        this.dFinancingRatio = is.read(this.dFinancingRatio, 30, false);
        this.dHistoryMax = is.read(this.dHistoryMax, 31, false);
        this.dHistoryMin = is.read(this.dHistoryMin, 32, false);
        this.dIOPV = is.read(this.dIOPV, 33, false);
        this.dMatchPrice = is.read(this.dMatchPrice, 34, false);
        this.dMonthChg = is.read(this.dMonthChg, 35, false);
        this.dRefBeginPrice = is.read(this.dRefBeginPrice, 36, false);
        this.dRefEndPrice = is.read(this.dRefEndPrice, 37, false);
        this.dSeasonChg = is.read(this.dSeasonChg, 38, false);
        this.dThisYearChg = is.read(this.dThisYearChg, 39, false);
        this.dTotalChg = is.read(this.dTotalChg, 40, false);
        this.dYearChg = is.read(this.dYearChg, 41, false);
        this.f10DayHighChg = is.read(this.f10DayHighChg, 42, false);
        this.fAucAmount = is.read(this.fAucAmount, 43, false);
        this.fAucLast = is.read(this.fAucLast, 44, false);
        this.fAucTurn = is.read(this.fAucTurn, 45, false);
        this.fGJB = is.read(this.fGJB, 46, false);
        this.fHTB = is.read(this.fHTB, 47, false);
        this.fLastChg = is.read(this.fLastChg, 48, false);
        this.fOpenChg = is.read(this.fOpenChg, 49, false);
        this.iAucVol = is.read(this.iAucVol, 50, false);
        this.iGzhgAvgBP = is.read(this.iGzhgAvgBP, 51, false);
        this.iGzhgBP = is.read(this.iGzhgBP, 52, false);
        this.lMatchVol = is.read(this.lMatchVol, 53, false);
        this.lNoMatchVol = is.read(this.lNoMatchVol, 54, false);
        // The value returned here replaces the instance's precision field, and only after every
        // other field has been read.
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

}
