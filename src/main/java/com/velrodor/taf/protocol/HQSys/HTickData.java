/*
 * Holds one record of nine primitive fields and encodes it as Jce tags 1 to 9. Because no field is
 * an object, writeTo emits every tag with no null checks. readFrom treats every tag as optional
 * and keeps a field's current value when its tag is missing.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTickData extends JceStruct {
    public short shtMinute = 0;

    public double fNowPrice = 0.0D;

    /**
     * uiNowVol and uiFrontTrans are longs, so they use the long overloads at tags 3 and 8. A value
     * above Integer.MAX_VALUE, such as 3000000000, fits here but would not fit in an int field.
     */
    public long uiNowVol = 0L;

    public short shtInOutFlag = 0;

    /**
     * iTime is an int kept separately from the short shtMinute at tag 1. The two are encoded
     * independently, and nothing here checks that they agree.
     */
    public int iTime = 0;

    public int iTradeNum = 0;

    public double dAvgPrice = 0.0D;

    public long uiFrontTrans = 0L;

    public int iVolInStockDif = 0;

    public HTickData() {}

    public HTickData(short shtMinute, double fNowPrice, long uiNowVol, short shtInOutFlag, int iTime, int iTradeNum, double dAvgPrice, long uiFrontTrans, int iVolInStockDif) {
        this.shtMinute = shtMinute;
        this.fNowPrice = fNowPrice;
        this.uiNowVol = uiNowVol;
        this.shtInOutFlag = shtInOutFlag;
        this.iTime = iTime;
        this.iTradeNum = iTradeNum;
        this.dAvgPrice = dAvgPrice;
        this.uiFrontTrans = uiFrontTrans;
        this.iVolInStockDif = iVolInStockDif;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.shtMinute, 1);
        _os.write(this.fNowPrice, 2);
        _os.write(this.uiNowVol, 3);
        _os.write(this.shtInOutFlag, 4);
        _os.write(this.iTime, 5);
        _os.write(this.iTradeNum, 6);
        _os.write(this.dAvgPrice, 7);
        _os.write(this.uiFrontTrans, 8);
        _os.write(this.iVolInStockDif, 9);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.shtMinute = _is.read(this.shtMinute, 1, false);
        this.fNowPrice = _is.read(this.fNowPrice, 2, false);
        this.uiNowVol = _is.read(this.uiNowVol, 3, false);
        this.shtInOutFlag = _is.read(this.shtInOutFlag, 4, false);
        this.iTime = _is.read(this.iTime, 5, false);
        this.iTradeNum = _is.read(this.iTradeNum, 6, false);
        this.dAvgPrice = _is.read(this.dAvgPrice, 7, false);
        this.uiFrontTrans = _is.read(this.uiFrontTrans, 8, false);
        this.iVolInStockDif = _is.read(this.iVolInStockDif, 9, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {}
}
