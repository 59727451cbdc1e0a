/*
 * Carries two strings at tags 0 and 1 and an int iSampType at tag 2. writeTo encodes them and
 * readFrom decodes them in matching tag order, and SSHKStockRiseByCodeRsp decodes arrays of this
 * struct.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockRiseByCode extends JceStruct {
    public String sStockName = "";
    public String sStockCode = "";
    public int iSampType = 0;

    public SSHKStockRiseByCode() {

    }

    public SSHKStockRiseByCode(String sStockName, String sStockCode, int iSampType) {
        this.sStockName = sStockName;
        this.sStockCode = sStockCode;
        this.iSampType = iSampType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null name or code string is left out of the output. iSampType is always written, so
        // even an instance whose strings are both null still encodes tag 2.
        if (null != this.sStockName) {
            _os.write(this.sStockName, 0);
        }
        if (null != this.sStockCode) {
            _os.write(this.sStockCode, 1);
        }
        _os.write(this.iSampType, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sStockName = _is.readString(0, false);
        this.sStockCode = _is.readString(1, false);
        // The current iSampType value is passed as the fallback argument for tag 2.
        this.iSampType = _is.read(this.iSampType, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
