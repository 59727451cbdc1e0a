/*
 * Limit-up counts by stock nature for one date: nDate at tag 0 and an FStkZTNumIf array at tag 1,
 * with FStkZTNumIf serializing each element.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 各性质个股涨停数
 */
@SuppressWarnings("unused")
public final class FStkNatureZTNum extends JceStruct {

    public int nDate = 0;
    public FStkZTNumIf[] vecStk = null;

    public FStkNatureZTNum() {
    }

    public FStkNatureZTNum(int nDate, FStkZTNumIf[] vecStk) {
        this.nDate = nDate;
        this.vecStk = vecStk;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(nDate, 0);
        // A null list is skipped, which leaves tag 1 absent on the wire instead of written as
        // empty.
        if (null != vecStk) {
            _os.write(vecStk, 1);
        }
        _os.resumePrecision();
    }

    /**
     * Single-element template that gives read the element type of vecStk.
     */
    static FStkZTNumIf[] cache_vecStk = new FStkZTNumIf[1];

    static {
        cache_vecStk[0] = new FStkZTNumIf();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // If tag 0 is missing, nDate keeps its current value, 0 on a newly constructed object.
        nDate = _is.read(nDate, 0, false);
        vecStk = _is.read(cache_vecStk, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
