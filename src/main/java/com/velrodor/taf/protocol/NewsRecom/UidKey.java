/*
 * Two-string key whose prefix defaults to "U_", written to and read from the tagged stream at tags
 * 0 and 1. A default-constructed instance writes "U_" and an empty id.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UidKey extends JceStruct {

    public String prefix = "U_";
    public String id = "";

    public UidKey() {}

    public UidKey(String prefix, String id) {
        this.prefix = prefix;
        this.id = id;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Null strings are skipped, so a key built with a null prefix writes only tag 1.
        if (null != prefix) {
            jceOutputStream.write(prefix, 0);
        }
        if (null != id) {
            jceOutputStream.write(id, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The "U_" default is overwritten by whatever tag 0 yields, so the prefix is not reapplied
        // on decode.
        prefix = jceInputStream.readString(0, false);
        id = jceInputStream.readString(1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
