/*
 * One record of seven numeric fields (time, trade number, price, volume, two int kinds and an
 * order number), encoded under tags 0 to 6 in declaration order. None of the fields can be null,
 * so writeTo writes every tag unconditionally. readFrom reads the same tags back, passing each
 * field's current value to read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderRec extends JceStruct {

    static int cache_eTradeKind;
    static int cache_eOPType;
    public long lTime = 0;
    public long lTradeNo = 0;
    public double dPrice = 0;
    public long lVolume = 0;
    public int eTradeKind = 0;
    public int eOPType = 0;
    public long lOrderNo = 0;

    public HOrderRec() {
    }

    /**
     * Assigns all seven values directly, with no validation.
     */
    public HOrderRec(long lTime, long lTradeNo, double dPrice, long lVolume, int eTradeKind, int eOPType, long lOrderNo) {
        this.lTime = lTime;
        this.lTradeNo = lTradeNo;
        this.dPrice = dPrice;
        this.lVolume = lVolume;
        this.eTradeKind = eTradeKind;
        this.eOPType = eOPType;
        this.lOrderNo = lOrderNo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Opens the precision bracket that resumePrecision closes after tag 6.
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.lTime, 0);
        _os.write(this.lTradeNo, 1);
        _os.write(this.dPrice, 2);
        _os.write(this.lVolume, 3);
        _os.write(this.eTradeKind, 4);
        _os.write(this.eOPType, 5);
        _os.write(this.lOrderNo, 6);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // These tags must stay equal to those in writeTo; swapping tags 0 and 1 on one side only,
        // for example, would put lTradeNo into lTime.
        this.lTime = _is.read(this.lTime, 0, false);
        this.lTradeNo = _is.read(this.lTradeNo, 1, false);
        this.dPrice = _is.read(this.dPrice, 2, false);
        this.lVolume = _is.read(this.lVolume, 3, false);
        this.eTradeKind = _is.read(this.eTradeKind, 4, false);
        this.eOPType = _is.read(this.eOPType, 5, false);
        this.lOrderNo = _is.read(this.lOrderNo, 6, false);
        // Stores the precision returned by the stream so that a later writeTo reuses it.
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
