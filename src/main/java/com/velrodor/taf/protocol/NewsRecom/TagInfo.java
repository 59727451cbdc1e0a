/*
 * Holds two ints and a tittle string and serializes them under tags 0 to 2.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * A different class from com.velrodor.taf.protocol.News.TagInfo. type is required on read, while
 * value and tittle are optional.
 */
public final class TagInfo extends JceStruct {
    /**
     * ResearchContentBase and ResearchContentRsp in this package name the News package TagInfo in
     * full, so they do not use this class.
     */
    public int type = 0;
    public int value = 0;
    public String tittle = "";

    public TagInfo() {
    }

    public TagInfo(int type, int value, String tittle) {
        this.type = type;
        this.value = value;
        this.tittle = tittle;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // type and value are primitives written on every call; tittle is the only field that can
        // be left out, when it is null.
        _os.write(type, 0);
        _os.write(value, 1);
        if (this.tittle != null) {
            _os.write(tittle, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The current field value is still passed even though the tag is required, as is done for
        // the other primitive reads here.
        this.type = _is.read(type, 0, true);
        this.value = _is.read(value, 1, false);
        this.tittle = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
