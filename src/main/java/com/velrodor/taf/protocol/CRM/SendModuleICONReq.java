/*
 * Carries two ints, iFlag at tag 0 and iType at tag 1. writeTo always sends both, while readFrom
 * treats both as optional and passes each field's current value alongside its tag.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SendModuleICONReq extends JceStruct {
    public int iFlag = 0;
    public int iType = 0;

    public SendModuleICONReq() {
    }

    public SendModuleICONReq(int iFlag, int iType) {
        this.iFlag = iFlag;
        this.iType = iType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iFlag, 0);
        _os.write(this.iType, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // saveResetPrecision runs before the fields and readResumePrecision after them. The value
        // readResumePrecision returns is stored in _jce_double_precision_.
        _is.saveResetPrecision();
        this.iFlag = _is.read(this.iFlag, 0, false);
        this.iType = _is.read(this.iType, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
