/*
 * Serializable error record of an int code at tag 0 and an optional message string at tag 1.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class ErrInfo extends JceStruct {
    public int ret = 0;
    public String msg = "";

    public ErrInfo() {
    }

    public ErrInfo(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(ret, 0);
        // A null msg leaves tag 1 out of the output. On read both tags use the flag false, and msg
        // is set to whatever readString returns.
        if (null != msg) {
            _os.write(msg, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        ret = _is.read(ret, 0, false);
        msg = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int level) {
    }
}
