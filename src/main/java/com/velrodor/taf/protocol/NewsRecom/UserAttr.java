/*
 * Wraps a single int, type, written and read at tag 0 with the precision save and resume around
 * it.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserAttr extends JceStruct {

    public int type = 0;

    public UserAttr() {
    }

    public UserAttr(int type) {
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // type is a primitive, so it is always written and even the default 0 appears in the
        // output.
        jceOutputStream.write(type, 0);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Tag 0 is optional here, and the current value serves as the int template.
        type = jceInputStream.read(this.type, 0, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
