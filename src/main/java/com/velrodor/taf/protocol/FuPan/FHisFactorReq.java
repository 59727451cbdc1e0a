/*
 * Request message made of an optional HeaderInfo and four int parameters, serialized in JCE form
 * under tags 0 to 4. Only the header can be left out on write, and the four ints are always
 * emitted.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FHisFactorReq extends JceStruct {
    static HeaderInfo cache_stHeader;
    static int cache_eHisFactorType;
    public HeaderInfo stHeader;
    public int eHisFactorType;
    public int nStartDate;
    public int nEndDate;
    public int nDayNum;

    /**
     * eHisFactorType defaults to 3 and nDayNum to 1, not zero. Because readFrom passes current
     * values as fallbacks, a fresh instance decoded from input lacking tags 1 or 4 keeps 3 and 1.
     */
    public FHisFactorReq() {
        this.stHeader = null;
        this.eHisFactorType = 3;
        this.nStartDate = 0;
        this.nEndDate = 0;
        this.nDayNum = 1;
    }

    /**
     * The defaults are set first and then overwritten, so the arguments fully decide the values,
     * including zeros.
     */
    public FHisFactorReq(HeaderInfo stHeader, int eHisFactorType, int nStartDate, int nEndDate, int nDayNum) {
        this.stHeader = null;
        this.eHisFactorType = 3;
        this.nStartDate = 0;
        this.nEndDate = 0;
        this.nDayNum = 1;
        this.stHeader = stHeader;
        this.eHisFactorType = eHisFactorType;
        this.nStartDate = nStartDate;
        this.nEndDate = nEndDate;
        this.nDayNum = nDayNum;
    }

    /**
     * Tag 0 is skipped when stHeader is null. Tags 1 to 4 follow in order in every case.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }

        _os.write(this.eHisFactorType, 1);
        _os.write(this.nStartDate, 2);
        _os.write(this.nEndDate, 3);
        _os.write(this.nDayNum, 4);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The shared cache_stHeader instance is the HeaderInfo template for decoding tag 0, and
        // stHeader receives the returned value.
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.eHisFactorType = _is.read(this.eHisFactorType, 1, false);
        this.nStartDate = _is.read(this.nStartDate, 2, false);
        this.nEndDate = _is.read(this.nEndDate, 3, false);
        this.nDayNum = _is.read(this.nDayNum, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    static {
        cache_stHeader = new HeaderInfo();
    }
}
