/*
 * Holds a refund reply: an int retCode at tag 0 and a retMsg string at tag 1. Both are written
 * with no null or zero check and both are read back as required.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RefundOrderRsp extends JceStruct {
    static int cache_retCode;
    public int retCode;
    public String retMsg;

    public RefundOrderRsp() {
        this.retCode = 0;
        this.retMsg = "";
    }

    public RefundOrderRsp(int retCode, String retMsg) {
        this.retCode = 0;
        this.retMsg = "";
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.retCode, 0);
        _os.write(this.retMsg, 1);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.retCode = _is.read(this.retCode, 0, true);
        // Read with the required flag set, the same as retCode.
        this.retMsg = _is.readString(1, true);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
