/*
 * Holds a date, four long counts and a float rate, and serializes them under tags 1 to 6 in
 * constructor parameter order. All six fields are primitives, so writeTo has no null checks and
 * always emits every tag. readFrom fills each field by passing its current value with the matching
 * tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ShareListGen extends JceStruct {
    public float fRate = 0.0F;
    public int iDate = 0;
    public long lMonNum = 0;
    public long lNewNum = 0;
    public long lShareNum = 0;
    public long lTolNum = 0;

    public ShareListGen() {
    }

    public ShareListGen(int _iDate, long _lNewNum, long _lMonNum, long _lTolNum, float _fRate, long _lShareNum) {
        this.iDate = _iDate;
        this.lNewNum = _lNewNum;
        this.lMonNum = _lMonNum;
        this.lTolNum = _lTolNum;
        this.fRate = _fRate;
        this.lShareNum = _lShareNum;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iDate = _is.read(this.iDate, 1, false);
        this.lNewNum = _is.read(this.lNewNum, 2, false);
        this.lMonNum = _is.read(this.lMonNum, 3, false);
        this.lTolNum = _is.read(this.lTolNum, 4, false);
        // Tag 5 is the only float here, read between the long counts at tags 4 and 6. readFrom and
        // writeTo keep the same tag for each field.
        this.fRate = _is.read(this.fRate, 5, false);
        this.lShareNum = _is.read(this.lShareNum, 6, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iDate, 1);
        _os.write(this.lNewNum, 2);
        _os.write(this.lMonNum, 3);
        _os.write(this.lTolNum, 4);
        _os.write(this.fRate, 5);
        _os.write(this.lShareNum, 6);
        _os.resumePrecision();
    }
}
