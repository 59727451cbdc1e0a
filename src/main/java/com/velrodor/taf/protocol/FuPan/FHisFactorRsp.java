/*
 * Response message carrying four int parameters and an array of FHisFactorData, serialized under
 * tags 0 to 4. There is no header, so each int field sits one tag lower than its namesake in
 * FHisFactorReq (eHisFactorType is tag 0 here but tag 1 there). Code that copies between the two
 * must go by field, not by tag number.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FHisFactorRsp extends JceStruct {
    static int cache_eHisFactorType;
    static FHisFactorData[] cache_vecHisFactorData;
    public int eHisFactorType;
    public int nStartDate;
    public int nEndDate;
    public int nDayNum;
    public FHisFactorData[] vecHisFactorData;

    /**
     * All defaults here are zero. A fresh response decoded from input missing eHisFactorType or
     * nDayNum therefore gets 0, whereas a fresh request would keep 3 or 1.
     */
    public FHisFactorRsp() {
        this.eHisFactorType = 0;
        this.nStartDate = 0;
        this.nEndDate = 0;
        this.nDayNum = 0;
        this.vecHisFactorData = null;
    }

    public FHisFactorRsp(int eHisFactorType, int nStartDate, int nEndDate, int nDayNum, FHisFactorData[] vecHisFactorData) {
        this.eHisFactorType = 0;
        this.nStartDate = 0;
        this.nEndDate = 0;
        this.nDayNum = 0;
        this.vecHisFactorData = null;
        this.eHisFactorType = eHisFactorType;
        this.nStartDate = nStartDate;
        this.nEndDate = nEndDate;
        this.nDayNum = nDayNum;
        this.vecHisFactorData = vecHisFactorData;
    }

    /**
     * The four ints are always written, and the array at tag 4 is omitted when null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.eHisFactorType, 0);
        _os.write(this.nStartDate, 1);
        _os.write(this.nEndDate, 2);
        _os.write(this.nDayNum, 3);
        if (this.vecHisFactorData != null) {
            _os.write(this.vecHisFactorData, 4);
        }

        _os.resumePrecision();
    }

    /**
     * The int reads fall back to the current field values. vecHisFactorData is replaced by
     * whatever the stream returns for tag 4.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.eHisFactorType = _is.read(this.eHisFactorType, 0, false);
        this.nStartDate = _is.read(this.nStartDate, 1, false);
        this.nEndDate = _is.read(this.nEndDate, 2, false);
        this.nDayNum = _is.read(this.nDayNum, 3, false);
        this.vecHisFactorData = _is.read(cache_vecHisFactorData, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    static {
        // One default FHisFactorData element tells the stream the element type of the tag 4 array.
        cache_vecHisFactorData = new FHisFactorData[1];
        cache_vecHisFactorData[0] = new FHisFactorData();
    }
}
