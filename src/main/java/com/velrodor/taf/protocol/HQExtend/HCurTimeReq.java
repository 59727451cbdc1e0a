/*
 * Request message carrying only an optional header, written under tag 0 by writeTo and restored by
 * readFrom. Both methods wrap the field between a save and a resume of the stream's double
 * precision setting.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HCurTimeReq extends JceStruct {
    /**
     * Shared template passed to read for tag 0. Every instance reads against this same object, so
     * nothing should modify it.
     */
    static HHeaderInfo defaultStHeader = new HHeaderInfo();
    public HHeaderInfo stHeader = null;

    public HCurTimeReq() {
    }

    public HCurTimeReq(HHeaderInfo stHeader2) {
        this.stHeader = stHeader2;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(defaultStHeader, 0, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }
        _os.resumePrecision();
    }
}
