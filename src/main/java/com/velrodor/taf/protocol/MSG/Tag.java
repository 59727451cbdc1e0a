/*
 * Wraps a single tag name for a column as JCE string tag 0, written only when non-null and read
 * back as optional.
 */
package com.velrodor.taf.protocol.MSG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 栏目Tag信息
 */
public final class Tag extends JceStruct {

    public String name = "";

    public Tag() {
    }

    public Tag(String name) {
        this.name = name;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // A null name produces an empty struct with no fields.
        if (null != name) {
            os.write(name, 0);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        name = is.readString(0, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
