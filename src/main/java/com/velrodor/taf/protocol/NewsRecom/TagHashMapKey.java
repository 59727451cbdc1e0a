/*
 * Wraps a single tagUniCode string, written under tag 0 when non-null and read back as an optional
 * tag.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TagHashMapKey extends JceStruct {
    public String tagUniCode = "";

    public TagHashMapKey() {
    }

    public TagHashMapKey(String tagUniCode) {
        this.tagUniCode = tagUniCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // With a null tagUniCode the struct encodes no fields at all, and reading that back gives
        // the absent-tag result for tag 0.
        if (this.tagUniCode != null) {
            _os.write(tagUniCode, 0);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.tagUniCode = _is.readString(0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
