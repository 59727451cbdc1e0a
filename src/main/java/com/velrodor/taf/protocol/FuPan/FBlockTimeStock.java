/*
 * Holds one stock's entry in a board's limit-up time trend and serialises it with Jce tags 0 to 4:
 * market, code, time, type and consecutive days. It is the innermost level under FBlockTimeTrail
 * and FBlockTimeData and has no nested structs of its own.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 概念板块涨停时间趋势 - 个股
 */
public final class FBlockTimeStock extends JceStruct {
    static int eTypeCache;
    static {
        eTypeCache = 0;
    }

    /**
     * 市场
     */
    public int iMarket = 0;
    /**
     * 股票Code
     */
    public String sCode = "";
    /**
     * 涨停时间
     */
    public int iTime = 0;
    /**
     * 涨停类型
     */
    public int eType = 0;
    /**
     * 连续涨停天数
     */
    public int iConNum = 0;

    public FBlockTimeStock() {
    }

    public FBlockTimeStock(int iMarket, String sCode, int iTime, int eType, int iConNum) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.iTime = iTime;
        this.eType = eType;
        this.iConNum = iConNum;
    }

    /**
     * Only sCode can be null here, and the int fields are always written. A reader therefore
     * always sees tags 0, 2, 3 and 4, and sees tag 1 only when a code is set.
     */
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(iMarket, 0);
        if (null != sCode) {
            os.write(sCode, 1);
        }
        os.write(iTime, 2);
        os.write(eType, 3);
        os.write(iConNum, 4);
        os.resumePrecision();
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        iMarket = is.read(iMarket, 0, false);
        sCode = is.readString(1, false);
        iTime = is.read(iTime, 2, false);
        eType = is.read(eType, 3, false);
        iConNum = is.read(iConNum, 4, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
