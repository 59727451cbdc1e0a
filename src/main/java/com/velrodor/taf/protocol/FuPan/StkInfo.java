/*
 * Pairs a short set number with a code string and moves them through a JCE stream under tags 1 and
 * 2; no tag 0 is used.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class StkInfo extends JceStruct {
    public short set = 0;
    public String code = "";

    public StkInfo() {
    }

    public StkInfo(short set_, String code_) {
        this.set = set_;
        this.code = code_;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        _os.write(this.set, 1);
        // With a null code only tag 1 is emitted, so the reader sees just the set number.
        if (null != this.code) {
            _os.write(this.code, 2);
        }

        _os.resumePrecision();
    }


    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        this.set = _is.read(this.set, 1, false);

        this.code = _is.readString(2, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
