/*
 * Encodes a share statistics reply as an int at tag 0 and a message string at tag 1, both optional
 * on read.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ShareStatRsp extends JceStruct {
    public int ret = 0;
    public String message = "";

    public ShareStatRsp() {
    }

    public ShareStatRsp(int ret, String message) {
        this.ret = ret;
        this.message = message;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.ret, 0);
        // A null message is skipped, while ret is always written because it is a primitive.
        if (null != this.message) {
            _os.write(this.message, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Neither tag is required here, unlike the result codes in the other response structs of
        // this package.
        this.ret = _is.read(this.ret, 0, false);
        this.message = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
