/*
 * Single-string Jce struct: sId is written under tag 0 with no null check and read back with true,
 * inside the usual precision save and resume.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class stockJobber extends JceStruct {

    public String sId = "";

    public stockJobber() {

    }

    public stockJobber(String sId) {
        this.sId = sId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(sId, 0);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
		// Passing true for tag 0 pairs with writeTo, which writes that tag unconditionally.
		sId = _is.readString(0, true);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
