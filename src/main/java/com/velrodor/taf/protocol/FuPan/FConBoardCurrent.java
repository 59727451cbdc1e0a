/*
 * Holds two int counters, serialized in JCE form under tags 0 and 1. readFrom reads the tags in
 * the same order that writeTo emits them.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FConBoardCurrent extends JceStruct {
    public int iContinueBNum;
    public int iNoOneBNum;

    public FConBoardCurrent() {
        this.iContinueBNum = 0;
        this.iNoOneBNum = 0;
    }

    public FConBoardCurrent(int iContinueBNum, int iNoOneBNum) {
        this.iContinueBNum = 0;
        this.iNoOneBNum = 0;
        this.iContinueBNum = iContinueBNum;
        this.iNoOneBNum = iNoOneBNum;
    }

    /**
     * Both ints are written even when zero, since primitives have no null state to skip.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iContinueBNum, 0);
        _os.write(this.iNoOneBNum, 1);
        _os.resumePrecision();
    }

    /**
     * Both reads are optional and fall back to the current field values, so input lacking a tag
     * leaves that counter as it was.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iContinueBNum = _is.read(this.iContinueBNum, 0, false);
        this.iNoOneBNum = _is.read(this.iNoOneBNum, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
