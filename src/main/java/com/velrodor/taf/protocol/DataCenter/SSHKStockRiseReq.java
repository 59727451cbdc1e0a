/*
 * Request struct with two strings, sBusId at tag 0 and sPlateUniCode at tag 1. writeTo leaves out
 * whichever string is null, and readFrom reads both tags back, passing false as the last argument.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockRiseReq extends JceStruct {
    public String sBusId = "";
    public String sPlateUniCode = "";

    public SSHKStockRiseReq() {

    }

    public SSHKStockRiseReq(String sBusId, String sPlateUniCode) {
        this.sBusId = sBusId;
        this.sPlateUniCode = sPlateUniCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.sBusId) {
            _os.write(this.sBusId, 0);
        }
        if (null != this.sPlateUniCode) {
            _os.write(this.sPlateUniCode, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Both reads use readString with no fallback argument, so the empty-string field defaults
        // do not survive decoding. Each field takes whatever readString returns.
        _is.saveResetPrecision();
        this.sBusId = _is.readString(0, false);
        this.sPlateUniCode = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
