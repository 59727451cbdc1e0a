/*
 * Holds one value entry made of a double, two ints, three longs and a string, and serializes it
 * through Jce at tags 1 to 7. It is the value type of the maps in HSubAlarmExReq and HSubInfoEx.
 * Every tag is optional on read, and sExt is the only field left out of the output when it is
 * null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HSubAlarmValue extends JceStruct {
    static int cache_eExpire;

    public double dValue = 0.0D;

    public int eExpire = 0;

    public long lStartTime = 0L;

    public long lEndTime = 0L;

    public String sExt = "";

    static int cache_eSub;

    /**
     * eSub starts at 1 while eExpire starts at 0, and these are the values kept on a fresh
     * instance when readFrom finds no tag 6 or tag 2.
     */
    public int eSub = 1;

    public long lUpdateTime = 0L;

    public HSubAlarmValue() {}

    public HSubAlarmValue(double dValue, int eExpire, long lStartTime, long lEndTime, String sExt, int eSub, long lUpdateTime) {
        this.dValue = dValue;
        this.eExpire = eExpire;
        this.lStartTime = lStartTime;
        this.lEndTime = lEndTime;
        this.sExt = sExt;
        this.eSub = eSub;
        this.lUpdateTime = lUpdateTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // Tags start at 1 here, not 0, and writeTo and readFrom must use the same numbers.
        _os.write(this.dValue, 1);
        _os.write(this.eExpire, 2);
        _os.write(this.lStartTime, 3);
        _os.write(this.lEndTime, 4);
        if (this.sExt != null)
            _os.write(this.sExt, 5);
        _os.write(this.eSub, 6);
        _os.write(this.lUpdateTime, 7);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.dValue = _is.read(this.dValue, 1, false);
        this.eExpire = _is.read(this.eExpire, 2, false);
        this.lStartTime = _is.read(this.lStartTime, 3, false);
        this.lEndTime = _is.read(this.lEndTime, 4, false);
        this.sExt = _is.readString(5, false);
        this.eSub = _is.read(this.eSub, 6, false);
        this.lUpdateTime = _is.read(this.lUpdateTime, 7, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {}
}
