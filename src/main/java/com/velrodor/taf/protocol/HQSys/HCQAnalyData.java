/*
 * Pairs one HAnalyData at Jce tag 1 with four long values and two doubles at tags 2 to 7. writeTo
 * skips the HAnalyData when it is null and always writes the six primitives. readFrom reads all
 * seven tags as optional, using the static cache_stLine template for tag 1. Both methods bracket
 * their work with the stream's precision save and restore calls.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCQAnalyData extends JceStruct {
    static HAnalyData cache_stLine = new HAnalyData();
    public double dHigh;
    public double dLow;
    public long lCloseDate;
    public long lHighDate;
    public long lLowDate;
    public long lOpenDate;
    /**
     * Unlike the primitives, stLine starts as null in both constructors, so a default instance
     * writes only tags 2 to 7.
     */
    public HAnalyData stLine;

    public HCQAnalyData() {
        this.stLine = null;
        this.lOpenDate = 0;
        this.lCloseDate = 0;
        this.lHighDate = 0;
        this.lLowDate = 0;
        this.dHigh = 0.0d;
        this.dLow = 0.0d;
    }

    public HCQAnalyData(HAnalyData stLine, long lOpenDate, long lCloseDate, long lHighDate, long lLowDate, double dHigh, double dLow) {
        this.stLine = null;
        this.lOpenDate = 0;
        this.lCloseDate = 0;
        this.lHighDate = 0;
        this.lLowDate = 0;
        this.dHigh = 0.0d;
        this.dLow = 0.0d;
        this.stLine = stLine;
        this.lOpenDate = lOpenDate;
        this.lCloseDate = lCloseDate;
        this.lHighDate = lHighDate;
        this.lLowDate = lLowDate;
        this.dHigh = dHigh;
        this.dLow = dLow;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stLine != null) {
            _os.write(this.stLine, 1);
        }
        _os.write(this.lOpenDate, 2);
        _os.write(this.lCloseDate, 3);
        _os.write(this.lHighDate, 4);
        _os.write(this.lLowDate, 5);
        _os.write(this.dHigh, 6);
        _os.write(this.dLow, 7);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The struct is read through the shared static template, which is created once and never
        // reassigned in this class.
        this.stLine = _is.read(cache_stLine, 1, false);
        this.lOpenDate = _is.read(this.lOpenDate, 2, false);
        this.lCloseDate = _is.read(this.lCloseDate, 3, false);
        this.lHighDate = _is.read(this.lHighDate, 4, false);
        this.lLowDate = _is.read(this.lLowDate, 5, false);
        this.dHigh = _is.read(this.dHigh, 6, false);
        this.dLow = _is.read(this.dLow, 7, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
