/*
 * Groups the per-stock limit-up records of one board, identified by market and code, and
 * serialises them with Jce tags 0 to 2. Each FBlockStockData in vecData is written and read
 * through its own methods, so a trail nests down to FStockTrailDetail.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 概念板块涨停追踪
 */
public final class FBlockStockTrail extends JceStruct {
    static FBlockStockData[] vecDataCache;
    static {
        vecDataCache = new FBlockStockData[1];
        FBlockStockData tmp = new FBlockStockData();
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
     * 个股数据
     */
    public FBlockStockData[] vecData = null;

    public FBlockStockTrail() {
    }

    public FBlockStockTrail(int iMarket, String sCode, FBlockStockData[] vecData) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.vecData = vecData;
    }

    public void writeTo(JceOutputStream os) {
        // Sets this struct's double precision on the stream, and resumePrecision restores the
        // previous one. The two calls must stay paired around the field writes.
        os.savePrecision(_jce_double_precision_);
        os.write(iMarket, 0);
        if (null != sCode) {
            os.write(sCode, 1);
        }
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
