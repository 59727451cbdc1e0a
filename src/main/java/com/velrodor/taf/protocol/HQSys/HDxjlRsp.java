/*
 * Response wrapper holding a single HDxjl array at tag 1, written only when non-null and read back
 * as optional through a one-element template array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDxjlRsp extends JceStruct {
    static HDxjl[] cacheVDxjl;
    public HDxjl[] vDxjl = null;

    public HDxjlRsp() {
    }

    public HDxjlRsp(HDxjl[] vDxjl) {
        this.vDxjl = vDxjl;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.vDxjl != null) {
            _os.write(this.vDxjl, 1);
        }

        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.vDxjl = _is.read(cacheVDxjl, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    static {
        // The one HDxjl inside only marks the element type for readFrom; it is built once for the
        // whole class.
        cacheVDxjl = new HDxjl[]{new HDxjl()};
    }
}
