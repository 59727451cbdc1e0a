/*
 * Holds seventeen flat values (one short, two strings, six ints and eight doubles), which writeTo
 * emits at Jce tags 0 to 16 in the order of the constructor arguments, with dHeadChgRatio last at
 * tag 16. Only the two strings are skipped when null. readFrom reads all seventeen tags as
 * optional, using readString for tags 1 and 2 and passing each primitive's current value to read
 * for the rest. No static template objects are needed because there are no nested structs or
 * collections.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBlockIndexHq extends JceStruct {
    public double d10DayChg;
    public double d3DayChg;
    public double d5DayChg;
    public double dCirculationMarketValue;
    public double dTotalMarketValue;
    public double fHeadClose;
    public double fHeadNow;
    public int iDownNum;
    public int iEqualNum;
    public int iStockNum;
    public int iUpNDay;
    public int iUpNum;
    public int iZTNum;
    public String sHeadCode;
    public String sHeadName;
    /**
     * sHeadMarket and dHeadChgRatio get their zero defaults from these initialisers rather than
     * from the constructor bodies.
     */
    public short sHeadMarket = 0;

    /**
     * dHeadChgRatio is not a constructor parameter, so an instance built with the full constructor
     * still holds 0 here until it is assigned directly, and writeTo then sends 0 at tag 16.
     */
    public double dHeadChgRatio = 0;

    public HBlockIndexHq() {
        this.sHeadCode = "";
        this.sHeadName = "";
        this.fHeadNow = 0.0d;
        this.fHeadClose = 0.0d;
        this.iStockNum = 0;
        this.iEqualNum = 0;
        this.iZTNum = 0;
        this.iUpNum = 0;
        this.iDownNum = 0;
        this.dTotalMarketValue = 0.0d;
        this.dCirculationMarketValue = 0.0d;
        this.iUpNDay = 0;
        this.d3DayChg = 0.0d;
        this.d5DayChg = 0.0d;
        this.d10DayChg = 0.0d;
    }
    public HBlockIndexHq(short sHeadMarket, String sHeadCode, String sHeadName, double fHeadNow, double fHeadClose, int iStockNum, int iEqualNum, int iZTNum, int iUpNum, int iDownNum, double dTotalMarketValue, double dCirculationMarketValue, int iUpNDay, double d3DayChg, double d5DayChg, double d10DayChg) {
        // Every field is first reset to its default and then overwritten by the matching argument;
        // the arguments run in the same order as tags 0 to 15 in writeTo.
        this.sHeadCode = "";
        this.sHeadName = "";
        this.fHeadNow = 0.0d;
        this.fHeadClose = 0.0d;
        this.iStockNum = 0;
        this.iEqualNum = 0;
        this.iZTNum = 0;
        this.iUpNum = 0;
        this.iDownNum = 0;
        this.dTotalMarketValue = 0.0d;
        this.dCirculationMarketValue = 0.0d;
        this.iUpNDay = 0;
        this.d3DayChg = 0.0d;
        this.d5DayChg = 0.0d;
        this.d10DayChg = 0.0d;
        this.sHeadMarket = sHeadMarket;
        this.sHeadCode = sHeadCode;
        this.sHeadName = sHeadName;
        this.fHeadNow = fHeadNow;
        this.fHeadClose = fHeadClose;
        this.iStockNum = iStockNum;
        this.iEqualNum = iEqualNum;
        this.iZTNum = iZTNum;
        this.iUpNum = iUpNum;
        this.iDownNum = iDownNum;
        this.dTotalMarketValue = dTotalMarketValue;
        this.dCirculationMarketValue = dCirculationMarketValue;
        this.iUpNDay = iUpNDay;
        this.d3DayChg = d3DayChg;
        this.d5DayChg = d5DayChg;
        this.d10DayChg = d10DayChg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.sHeadMarket, 0);
        // A struct built with null strings sends neither tag 1 nor tag 2, while the numeric tags
        // around them are still written.
        if (this.sHeadCode != null) {
            _os.write(this.sHeadCode, 1);
        }
        if (this.sHeadName != null) {
            _os.write(this.sHeadName, 2);
        }
        _os.write(this.fHeadNow, 3);
        _os.write(this.fHeadClose, 4);
        _os.write(this.iStockNum, 5);
        _os.write(this.iEqualNum, 6);
        _os.write(this.iZTNum, 7);
        _os.write(this.iUpNum, 8);
        _os.write(this.iDownNum, 9);
        _os.write(this.dTotalMarketValue, 10);
        _os.write(this.dCirculationMarketValue, 11);
        _os.write(this.iUpNDay, 12);
        _os.write(this.d3DayChg, 13);
        _os.write(this.d5DayChg, 14);
        _os.write(this.d10DayChg, 15);
        _os.write(this.dHeadChgRatio, 16);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sHeadMarket = _is.read(this.sHeadMarket, 0, false);
        this.sHeadCode = _is.readString(1, false);
        this.sHeadName = _is.readString(2, false);
        this.fHeadNow = _is.read(this.fHeadNow, 3, false);
        this.fHeadClose = _is.read(this.fHeadClose, 4, false);
        this.iStockNum = _is.read(this.iStockNum, 5, false);
        this.iEqualNum = _is.read(this.iEqualNum, 6, false);
        this.iZTNum = _is.read(this.iZTNum, 7, false);
        this.iUpNum = _is.read(this.iUpNum, 8, false);
        this.iDownNum = _is.read(this.iDownNum, 9, false);
        this.dTotalMarketValue = _is.read(this.dTotalMarketValue, 10, false);
        this.dCirculationMarketValue = _is.read(this.dCirculationMarketValue, 11, false);
        this.iUpNDay = _is.read(this.iUpNDay, 12, false);
        this.d3DayChg = _is.read(this.d3DayChg, 13, false);
        this.d5DayChg = _is.read(this.d5DayChg, 14, false);
        this.d10DayChg = _is.read(this.d10DayChg, 15, false);
        this.dHeadChgRatio = _is.read(this.dHeadChgRatio, 16, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
