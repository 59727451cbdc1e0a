/*
 * Wraps a single int tagType, written under tag 0 and read back as optional with the current value
 * as fallback.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TagHotKey extends JceStruct {
    public int tagType = 0;

    public TagHotKey() {
    }

    public TagHotKey(int tagType) {
        this.tagType = tagType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Being primitive, tagType is emitted even when 0, so every encoding from this class
        // carries tag 0.
        _os.write(tagType, 0);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.tagType = _is.read(tagType, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
