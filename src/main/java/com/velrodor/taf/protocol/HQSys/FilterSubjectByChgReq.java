/*
 * Requests a filter with the same header, begin minute, end minute and rate as
 * FilterStocksByChgReq at tags 0 to 3, plus a one-byte domain at tag 4. writeTo always writes tags
 * 1 to 4 and adds tag 0 only when a header is set.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FilterSubjectByChgReq extends JceStruct {

    static HeaderInfo cache_stHeader;

    static {
        // The header template is created once and passed to the reader, and its result is stored
        // in stHeader.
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
     * 板块领域，默认为 3
     */
    public byte ucSubjectDomain;

    /**
     * The no-arg constructor sets ucSubjectDomain to 3 while every number other than the domain
     * starts at zero. A default request therefore writes tags 1 to 4, with 3 at tag 4.
     */
    public FilterSubjectByChgReq() {
        this.stHeader = null;
        this.iBeginMin = 0L;
        this.iEndMin = 0L;
        this.fRate = 0.0f;
        this.ucSubjectDomain = 3;
    }

    public FilterSubjectByChgReq(HeaderInfo stHeader, long iBeginMin, long iEndMin, float fRate, byte ucSubjectDomain) {
        this.stHeader = stHeader;
        this.iBeginMin = iBeginMin;
        this.iEndMin = iEndMin;
        this.fRate = fRate;
        this.ucSubjectDomain = ucSubjectDomain;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (null != this.stHeader) {
            _os.write(this.stHeader, 0);
        }
        _os.write(this.iBeginMin, 1);
        _os.write(this.iEndMin, 2);
        _os.write(this.fRate, 3);
        // The domain is a primitive byte, so it is written every time, including the value 3 from
        // the no-arg constructor.
        _os.write(this.ucSubjectDomain, 4);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.iBeginMin = _is.read(this.iBeginMin, 1, false);
        this.iEndMin = _is.read(this.iEndMin, 2, false);
        this.fRate = _is.read(this.fRate, 3, false);
        // The domain's current value is passed to the read call. That is 3 after the no-arg
        // constructor, or whatever the full constructor was given.
        this.ucSubjectDomain = _is.read(this.ucSubjectDomain, 4, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
