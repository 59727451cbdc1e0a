/*
 * Carries one optional array of HCQCX records at Jce tag 1. writeTo leaves the tag out when the
 * array is null, and readFrom reads it back as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCQCXInfoRsp extends JceStruct {
    static HCQCX[] cache_vInfo;
    public HCQCX[] vInfo = null;

    static {
        // The template array holds one default HCQCX; it is built once when the class loads and
        // then passed to read for tag 1.
        HCQCX[] infos = new HCQCX[1];
        infos[0] = new HCQCX();
        cache_vInfo = infos;
    }

    public HCQCXInfoRsp() {
    }

    public HCQCXInfoRsp(HCQCX[] vInfo) {
        this.vInfo = vInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vInfo != null) {
            _os.write(this.vInfo, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vInfo = _is.read(cache_vInfo, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
