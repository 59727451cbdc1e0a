/*
 * Serializes an int and a string as a JCE struct, with iMarket under tag 0 and sGPCode under tag
 * 1, and reads them back with the same tags.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class stockMsg extends JceStruct {
    public int iMarket = 0;
    public String sGPCode = "";

    public stockMsg() {
    }

    public stockMsg(int iMarket, String sGPCode) {
        this.iMarket = iMarket;
        this.sGPCode = sGPCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // iMarket is a primitive and is written on every call, even when 0; only sGPCode can be
        // left out, and only when it is null.
        _os.write(iMarket, 0);
        if (sGPCode != null) {
            _os.write(sGPCode, 1);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // Passes the field's current value along with tag 0, while the string read for tag 1 takes
        // no such value.
        iMarket = _is.read(iMarket, 0, false);
        sGPCode = _is.readString(1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
