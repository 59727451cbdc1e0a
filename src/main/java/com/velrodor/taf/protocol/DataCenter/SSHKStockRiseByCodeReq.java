/*
 * Request struct with sBusId at tag 0, an int iMktTypePar at tag 1 and sSecCode at tag 2. writeTo
 * and readFrom use the same tags in the same ascending order.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockRiseByCodeReq extends JceStruct {
    public String sBusId = "";
    public int iMktTypePar = 0;
    public String sSecCode = "";

    public SSHKStockRiseByCodeReq() {

    }

    public SSHKStockRiseByCodeReq(String sBusId, int iMktTypePar, String sSecCode) {
        this.sBusId = sBusId;
        this.iMktTypePar = iMktTypePar;
        this.sSecCode = sSecCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Only the strings are null-checked. With a non-null sBusId and a null sSecCode, the
        // output holds tags 0 and 1 only, and iMktTypePar is written even when it is 0.
        if (null != this.sBusId) {
            _os.write(this.sBusId, 0);
        }
        _os.write(this.iMktTypePar, 1);
        if (null != this.sSecCode) {
            _os.write(this.sSecCode, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sBusId = _is.readString(0, false);
        this.iMktTypePar = _is.read(this.iMktTypePar, 1, false);
        this.sSecCode = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
