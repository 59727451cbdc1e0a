/*
 * Holds a tag's name and unicode strings and a float distScore, serialized under tags 0 to 2 and
 * all optional on read. TagBasic carries one of these as its attr field.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TagAttr extends JceStruct {
    public String name = "";
    public String unicode = "";
    public float distScore = 0F;

    public TagAttr() {
    }

    public TagAttr(String name, String unicode, float distScore) {
        this.name = name;
        this.unicode = unicode;
        this.distScore = distScore;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Null strings are omitted, leaving their tag absent; distScore is primitive and is always
        // written.
        if (this.name != null) {
            _os.write(name, 0);
        }
        if (this.unicode != null) {
            _os.write(unicode, 1);
        }
        _os.write(distScore, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.name = _is.readString(0, false);
        this.unicode = _is.readString(1, false);
        // The current distScore is the fallback when tag 2 is missing, so a reused object keeps
        // its old score instead of resetting to 0F.
        this.distScore = _is.read(distScore, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
