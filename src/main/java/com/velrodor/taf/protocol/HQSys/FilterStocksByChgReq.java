/*
 * Requests a filter over a range given as two long minute values at tags 1 and 2, with a float
 * rate at tag 3 and an optional header at tag 0. writeTo writes the header only when it is set,
 * and readFrom reads every tag with the flag false.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FilterStocksByChgReq extends JceStruct {

    static HeaderInfo cache_stHeader;

    static {
        // The header template is created once and passed to the reader in readFrom. The returned
        // header is stored in stHeader.
        cache_stHeader = new HeaderInfo();
    }

    /**
     * 包头
     */
    public HeaderInfo stHeader;

    /**
     * 起始的分钟时间
     */
    public long iBeginMin;

    /**
     * 终结的分钟时间
     */
    public long iEndMin;

    /**
     * 涨跌比率
     */
    public float fRate;

    /**
     * The header starts null and the numbers start at zero. So a default request writes tags 1 to
     * 3 only.
     */
    public FilterStocksByChgReq() {
        this.stHeader = null;
        this.iBeginMin = 0L;
        this.iEndMin = 0L;
        this.fRate = 0.0f;
    }

    public FilterStocksByChgReq(HeaderInfo stHeader, long iBeginMin, long iEndMin, float fRate) {
        this.stHeader = stHeader;
        this.iBeginMin = iBeginMin;
        this.iEndMin = iEndMin;
        this.fRate = fRate;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (null != this.stHeader) {
            // Unlike FRankTopReq, the header is passed to write without an explicit JceStruct
            // cast.
            _os.write(this.stHeader, 0);
        }
        _os.write(this.iBeginMin, 1);
        _os.write(this.iEndMin, 2);
        _os.write(this.fRate, 3);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        // The begin and end minutes are read independently. Nothing here checks that iBeginMin is
        // not after iEndMin, so such a pair passes through unchanged.
        this.iBeginMin = _is.read(this.iBeginMin, 1, false);
        this.iEndMin = _is.read(this.iEndMin, 2, false);
        this.fRate = _is.read(this.fRate, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
