/*
 * Holds a flat record of numeric values and converts it to and from the tagged Jce binary form.
 * writeTo emits all twelve fields at tags 0 through 11 in declaration order, and readFrom pulls
 * them back by the same tags, so a field's tag must match in both methods. Every field is optional
 * on read, and the double-precision setting is saved before and restored after each pass.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockZQHq extends JceStruct {
    public float fRoRPerYear = 0.0F;

    public double dRatePer10w = 0.0D;

    public double dRatePer1k = 0.0D;

    public short shtDays = 0;

    public short shtZkDays = 0;

    public int iJxFrom = 0;

    public int iJxTo = 0;

    public int iTodayBuy = 0;

    public int iZjUserDay = 0;

    public int iZjFetchDay = 0;

    /**
     * fGZJZ and fYJL are doubles, so they go through the double overloads of write and read at
     * tags 10 and 11. Neither is set by the full constructor, so each stays 0 unless assigned
     * directly.
     */
    public double fGZJZ = 0;
    public double fYJL = 0;

    public HStockZQHq() {}
    public HStockZQHq(float fRoRPerYear, double dRatePer10w, double dRatePer1k, short shtDays, short shtZkDays, int iJxFrom, int iJxTo, int iTodayBuy, int iZjUserDay, int iZjFetchDay) {
        this.fRoRPerYear = fRoRPerYear;
        this.dRatePer10w = dRatePer10w;
        this.dRatePer1k = dRatePer1k;
        this.shtDays = shtDays;
        this.shtZkDays = shtZkDays;
        this.iJxFrom = iJxFrom;
        this.iJxTo = iJxTo;
        this.iTodayBuy = iTodayBuy;
        this.iZjUserDay = iZjUserDay;
        this.iZjFetchDay = iZjFetchDay;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // savePrecision must run before the first field write and resumePrecision after the last,
        // so the two calls stay paired around the whole tag sequence.
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.fRoRPerYear, 0);
        _os.write(this.dRatePer10w, 1);
        _os.write(this.dRatePer1k, 2);
        _os.write(this.shtDays, 3);
        _os.write(this.shtZkDays, 4);
        _os.write(this.iJxFrom, 5);
        _os.write(this.iJxTo, 6);
        _os.write(this.iTodayBuy, 7);
        _os.write(this.iZjUserDay, 8);
        _os.write(this.iZjFetchDay, 9);
        _os.write(this.fGZJZ, 10);
        _os.write(this.fYJL, 11);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.fRoRPerYear = _is.read(this.fRoRPerYear, 0, false);
        this.dRatePer10w = _is.read(this.dRatePer10w, 1, false);
        this.dRatePer1k = _is.read(this.dRatePer1k, 2, false);
        this.shtDays = _is.read(this.shtDays, 3, false);
        this.shtZkDays = _is.read(this.shtZkDays, 4, false);
        this.iJxFrom = _is.read(this.iJxFrom, 5, false);
        this.iJxTo = _is.read(this.iJxTo, 6, false);
        this.iTodayBuy = _is.read(this.iTodayBuy, 7, false);
        this.iZjUserDay = _is.read(this.iZjUserDay, 8, false);
        this.iZjFetchDay = _is.read(this.iZjFetchDay, 9, false);
        this.fGZJZ = _is.read(this.fGZJZ, 10, false);
        this.fYJL = _is.read(this.fYJL, 11, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {}
}
