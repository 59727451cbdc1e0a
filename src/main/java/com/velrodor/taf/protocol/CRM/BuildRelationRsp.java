/*
 * Holds the outcome of a relation request: an int result code at tag 0 and a message at tag 1. The
 * code is always written and the message only when non-null, and readFrom reads both with false.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BuildRelationRsp extends JceStruct {

    public int ret = 0;
    public String message = "";

    public BuildRelationRsp() {
    }

    public BuildRelationRsp(int ret, String message) {
        this.ret = ret;
        this.message = message;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.ret, 0);

        // Skipping a null message keeps writeTo from passing null to the stream's string write.
        if (null != this.message) {
            _os.write(this.message, 1);
        }
        _os.resumePrecision();
    }




    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, false);

        this.message = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
