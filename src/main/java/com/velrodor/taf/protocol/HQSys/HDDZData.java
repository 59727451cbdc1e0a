/*
 * Serializes three optional HTolMoneyFlow records and an int as one JCE struct under tags 1 to 4.
 * writeTo emits each flow only when it is non-null and always emits iTime, with all writes
 * enclosed by the stream's precision save and resume calls. readFrom reads the same tags back in
 * the same order, using the static cache instances as type templates. Tag numbers are the contract
 * with the peer, so writeTo and readFrom must change together.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDDZData extends JceStruct {
    /**
     * Class-wide templates, created once in the static block and handed to readFrom so the stream
     * knows which struct type to decode for tags 1 to 3.
     */
    static HTolMoneyFlow cacheStMfAmt;
    static HTolMoneyFlow cacheStMfVol;
    static HTolMoneyFlow cacheStMfNum;
    public HTolMoneyFlow stMfAmt = null;
    public HTolMoneyFlow stMfVol = null;
    public HTolMoneyFlow stMfNum = null;
    public int iTime = 0;

    public HDDZData() {
    }

    public HDDZData(HTolMoneyFlow stMfAmt, HTolMoneyFlow stMfVol, HTolMoneyFlow stMfNum, int iTime) {
        this.stMfAmt = stMfAmt;
        this.stMfVol = stMfVol;
        this.stMfNum = stMfNum;
        this.iTime = iTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stMfAmt != null) {
            _os.write(this.stMfAmt, 1);
        }

        if (this.stMfVol != null) {
            _os.write(this.stMfVol, 2);
        }

        if (this.stMfNum != null) {
            _os.write(this.stMfNum, 3);
        }

        _os.write(this.iTime, 4);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stMfAmt = _is.read(cacheStMfAmt, 1, false);
        this.stMfVol = _is.read(cacheStMfVol, 2, false);
        this.stMfNum = _is.read(cacheStMfNum, 3, false);
        this.iTime = _is.read(this.iTime, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    static {
        cacheStMfAmt = new HTolMoneyFlow();
        cacheStMfVol = new HTolMoneyFlow();
        cacheStMfNum = new HTolMoneyFlow();
    }
}
