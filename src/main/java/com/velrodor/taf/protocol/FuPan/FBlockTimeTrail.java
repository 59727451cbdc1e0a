/*
 * Top level of a board's limit-up time trend, serialised with Jce tags 0 to 2: the board's market
 * and code plus one FBlockTimeData per day. Writing or reading it walks down through
 * FBlockTimeData into FBlockTimeStock, with each level using its own writeTo and readFrom.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 概念板块涨停时间趋势
 */
public final class FBlockTimeTrail extends JceStruct {
    static FBlockTimeData[] vecDataCache;
    static {
        vecDataCache = new FBlockTimeData[1];
        FBlockTimeData tmp = new FBlockTimeData();
        vecDataCache[0] = tmp;
    }

    /**
     * 板块市场
     */
    public int iMarket = 0;
    /**
     * 板块Code
     */
    public String sCode = "";
    /**
     * 每日数据
     */
    public FBlockTimeData[] vecData = null;

    public FBlockTimeTrail() {
    }

    public FBlockTimeTrail(int iMarket, String sCode, FBlockTimeData[] vecData) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.vecData = vecData;
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(iMarket, 0);
        if (null != sCode) {
            os.write(sCode, 1);
        }
        // A null vecData is left out entirely, while an empty array is still written under tag 2.
        if (null != vecData) {
            os.write(vecData, 2);
        }
        os.resumePrecision();
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        iMarket = is.read(iMarket, 0, false);
        sCode = is.readString(1, false);
        vecData = is.read(vecDataCache, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
