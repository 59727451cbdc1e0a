/*
 * Same two-field layout as StkInfo under other field names: a short set code at tag 1 and a string
 * code at tag 2, written and read in that order.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class StockInfo extends JceStruct {
    public short shtSetcode = 0;
    public String sCode = "";

    public StockInfo() {
    }

    public StockInfo(short shtSetcode_, String sCode_) {
        this.shtSetcode = shtSetcode_;
        this.sCode = sCode_;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        _os.write(this.shtSetcode, 1);
        if (null != this.sCode) {
            _os.write(this.sCode, 2);
        }

        _os.resumePrecision();
    }


    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        // A missing tag 1 keeps the current value of shtSetcode, because it is passed as the
        // default and the read is not required.
        this.shtSetcode = _is.read(this.shtSetcode, 1, false);

        this.sCode = _is.readString(2, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
