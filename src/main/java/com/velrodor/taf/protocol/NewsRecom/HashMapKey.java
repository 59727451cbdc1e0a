/*
 * Serializable key wrapper holding one string, written and read at tag 1; tag 0 is not used.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HashMapKey extends JceStruct {
    public String prefixID = "";

    public HashMapKey() {
    }

    public HashMapKey(String prefixID) {
        this.prefixID = prefixID;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null prefixID writes no tags at all; readFrom reads tag 1 with the flag false.
        if (null != prefixID) {
            _os.write(prefixID, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        prefixID = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int level) {
    }
}
