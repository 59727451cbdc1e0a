/*
 * Response holding one optional array of SShortLineData under tag 1; writeTo writes it only when
 * it is non-null, and readFrom reads it back as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetDxjlByDateRsp extends JceStruct {
    /**
     * A one-slot template for read on tag 1. The static block puts an SShortLineData into slot 0
     * so the element type is known.
     */
    static SShortLineData[] cache_vData = new SShortLineData[1];
    public SShortLineData[] vData;

    public SGetDxjlByDateRsp() {
        this.vData = null;
    }

    public SGetDxjlByDateRsp(SShortLineData[] vData) {
        this.vData = null;
        this.vData = vData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vData != null) {
            _os.write(this.vData, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        cache_vData[0] = new SShortLineData();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vData = _is.read(cache_vData, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
