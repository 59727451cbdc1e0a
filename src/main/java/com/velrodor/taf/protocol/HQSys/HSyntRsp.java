/*
 * Wraps an array of HSyntInfo records as a single optional Jce tag 1, which is written only when
 * the array is non-null. readFrom decodes it using cache_vSynt, a one-element array holding a
 * default HSyntInfo that serves as the element template and is built once in the static block.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HSyntRsp extends JceStruct {
    static HSyntInfo[] cache_vSynt = new HSyntInfo[1];

    public HSyntInfo[] vSynt = null;

    static {
        HSyntInfo hSyntInfo = new HSyntInfo();
        cache_vSynt[0] = hSyntInfo;
    }

    public HSyntRsp() {}

    public HSyntRsp(HSyntInfo[] vSynt) {
        this.vSynt = vSynt;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vSynt != null)
            _os.write(this.vSynt, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vSynt = _is.read(cache_vSynt, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {}
}
