/*
 * Holds three counts for one period and serialises them as plain ints under Jce tags 0, 1 and 2.
 * It has no nested structs, arrays or nullable fields, so every field is always written.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 每个周期的数字
 */
public final class FBoardPeriod extends JceStruct {


    /**
     * 强势数
     */
    public int iStrongWeakNum = 0;
    /**
     * 涨停数
     */
    public int iZDTNum = 0;
    /**
     * 个股一字涨停数
     */
    public int iOneNum = 0;

    public FBoardPeriod() {
    }

    public FBoardPeriod(int iStrongWeakNum, int iZDTNum, int iOneNum) {
        this.iStrongWeakNum = iStrongWeakNum;
        this.iZDTNum = iZDTNum;
        this.iOneNum = iOneNum;
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(iStrongWeakNum, 0);
        os.write(iZDTNum, 1);
        os.write(iOneNum, 2);
        os.resumePrecision();
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Each read falls back to the field's current value, so reading into a fresh object leaves
        // absent counts at 0.
        iStrongWeakNum = is.read(iStrongWeakNum, 0, false);
        iZDTNum = is.read(iZDTNum, 1, false);
        iOneNum = is.read(iOneNum, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
