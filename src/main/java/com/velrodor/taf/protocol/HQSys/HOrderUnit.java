/*
 * Holds one unit of order data (two price/count pairs, a current price, an int volume and two
 * amounts), encoded under tags 1 to 8. Unlike most structs here it uses no tag 0, and readFrom
 * reads from tag 1 upward to match writeTo. Every field is a primitive, so all eight tags are
 * written in every encoding.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderUnit extends JceStruct {

    public double dPadOrderPrice = 0;
    public int iPadOrderNum = 0;
    public double dPressOrderPrice = 0;
    public int iPressOrderNum = 0;
    public double dNowPrice = 0;
    public int iVolume = 0;
    public double dBuyAmt = 0;
    public double dSellAmt = 0;

    public HOrderUnit() {
    }

    /**
     * Stores the eight values directly in tag order: the first argument goes to tag 1 and the
     * eighth to tag 8.
     */
    public HOrderUnit(double dPadOrderPrice, int iPadOrderNum, double dPressOrderPrice, int iPressOrderNum, double dNowPrice, int iVolume, double dBuyAmt, double dSellAmt) {
        this.dPadOrderPrice = dPadOrderPrice;
        this.iPadOrderNum = iPadOrderNum;
        this.dPressOrderPrice = dPressOrderPrice;
        this.iPressOrderNum = iPressOrderNum;
        this.dNowPrice = dNowPrice;
        this.iVolume = iVolume;
        this.dBuyAmt = dBuyAmt;
        this.dSellAmt = dSellAmt;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Opens the precision bracket that resumePrecision closes after tag 8.
        os.savePrecision(_jce_double_precision_);
        // Numbering starts at 1. Changing any existing tag breaks decoding of data encoded by the
        // other side.
        os.write(this.dPadOrderPrice, 1);
        os.write(this.iPadOrderNum, 2);
        os.write(this.dPressOrderPrice, 3);
        os.write(this.iPressOrderNum, 4);
        os.write(this.dNowPrice, 5);
        os.write(this.iVolume, 6);
        os.write(this.dBuyAmt, 7);
        os.write(this.dSellAmt, 8);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Tags 1 to 8 here must equal those in writeTo; iVolume, for instance, is tag 6 on both
        // sides.
        this.dPadOrderPrice = is.read(this.dPadOrderPrice, 1, false);
        this.iPadOrderNum = is.read(this.iPadOrderNum, 2, false);
        this.dPressOrderPrice = is.read(this.dPressOrderPrice, 3, false);
        this.iPressOrderNum = is.read(this.iPressOrderNum, 4, false);
        this.dNowPrice = is.read(this.dNowPrice, 5, false);
        this.iVolume = is.read(this.iVolume, 6, false);
        this.dBuyAmt = is.read(this.dBuyAmt, 7, false);
        this.dSellAmt = is.read(this.dSellAmt, 8, false);
        // Keeps the returned precision for a later writeTo.
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
