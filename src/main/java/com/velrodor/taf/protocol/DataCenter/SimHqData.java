/*
 * Holds a quote snapshot of nine double values and one long volume, and converts it to and from a
 * JCE stream. Unlike the other structs here, its tags run from 1 to 10 and tag 0 is never used, so
 * writeTo and readFrom must both start at tag 1. Every field is a primitive, so writeTo has no
 * null checks and writes all ten tags each time.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SimHqData extends JceStruct
{
    public double fNowPrice;
    public double fOpen;
    public double fHigh;
    public double fLow;
    public double fClose;
    /**
     * lVolume is the only long field, so it goes through the long overloads of write and read
     * while the rest use the double overloads.
     */
    public long lVolume;
    public double fAmount;
    public double fChgValue;
    public double fChgRatio;
    public double fZhenfu;
    public SimHqData()
    {
        this.fNowPrice = 0.0;
        this.fOpen = 0.0;
        this.fHigh = 0.0;
        this.fLow = 0.0;
        this.fClose = 0.0;
        this.lVolume = 0;
        this.fAmount = 0.0;
        this.fChgValue = 0.0;
        this.fChgRatio = 0.0;
        this.fZhenfu = 0.0;
    }

    /**
     * Takes the ten values in tag order, from fNowPrice on tag 1 to fZhenfu on tag 10.
     */
    public SimHqData(double fNowPrice,double fOpen,double fHigh,double fLow,double fClose,long lVolume,double fAmount,double fChgValue,double fChgRatio,double fZhenfu)
    {
        this.fNowPrice = fNowPrice;
        this.fOpen = fOpen;
        this.fHigh = fHigh;
        this.fLow = fLow;
        this.fClose = fClose;
        this.lVolume = lVolume;
        this.fAmount = fAmount;
        this.fChgValue = fChgValue;
        this.fChgRatio = fChgRatio;
        this.fZhenfu = fZhenfu;
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        // All ten writes sit inside the precision bracket; a new field belongs inside it under the
        // next free tag, 11, with a matching read in readFrom.
        os.savePrecision(_jce_double_precision_);
        os.write(fNowPrice, 1);
        os.write(fOpen, 2);
        os.write(fHigh, 3);
        os.write(fLow, 4);
        os.write(fClose, 5);
        os.write(lVolume, 6);
        os.write(fAmount, 7);
        os.write(fChgValue, 8);
        os.write(fChgRatio, 9);
        os.write(fZhenfu, 10);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        // Reads tags 1 to 10 in ascending order to mirror writeTo, then stores the value from
        // readResumePrecision in the inherited precision field.
        is.saveResetPrecision();
        this.fNowPrice  = is.read(this.fNowPrice, 1, false);
        this.fOpen  = is.read(this.fOpen, 2, false);
        this.fHigh  = is.read(this.fHigh, 3, false);
        this.fLow  = is.read(this.fLow, 4, false);
        this.fClose  = is.read(this.fClose, 5, false);
        this.lVolume  = is.read(this.lVolume, 6, false);
        this.fAmount  = is.read(this.fAmount, 7, false);
        this.fChgValue  = is.read(this.fChgValue, 8, false);
        this.fChgRatio  = is.read(this.fChgRatio, 9, false);
        this.fZhenfu  = is.read(this.fZhenfu, 10, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
