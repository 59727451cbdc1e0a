/*
 * Holds two doubles and a count for one side and converts them to and from JCE tags 0 to 2,
 * bracketing each pass with the stream's precision save and resume calls.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One side (buy or sell) of a stock's large orders: their volume, amount and number.
 */
public final class DxjlUnit extends JceStruct {
    public double dOrderVol = 0;
    public double dAmount = 0;
    public int iNum = 0;

    public DxjlUnit() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(dOrderVol, 0);
        _os.write(dAmount, 1);
        _os.write(iNum, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        dOrderVol = _is.read(dOrderVol, 0, false);
        dAmount = _is.read(dAmount, 1, false);
        iNum = _is.read(iNum, 2, false);
        // The precision the reader resumes after the last field becomes this struct's precision,
        // which writeTo later passes to savePrecision.
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
