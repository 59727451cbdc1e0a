/*
 * Carries a board's limit-up statistics and serialises them with Jce tags 0 to 4: its market,
 * code, limit-up day count and cumulative change, plus an array of FStockLastHis history entries.
 * writeTo and readFrom follow the same tag sequence. The nested history entries are handled by
 * their own methods.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 涨停今日涨跌幅
 */
public final class FBlockZTStatic extends JceStruct {
    /**
     * Shared one-element template for reading tag 4. Its element tells the stream to create
     * FStockLastHis objects.
     */
    static FStockLastHis[] vecDataCache;
    static {
        vecDataCache = new FStockLastHis[1];
        FStockLastHis tmp = new FStockLastHis();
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
     * 板块涨停天数
     */
    public int iZTDay = 0;
    /**
     * 板块累计涨幅
     */
    public double dTotalRatio = 0;
    /**
     * 历史记录
     */
    public FStockLastHis[] vecData = null;

    public FBlockZTStatic() {
    }

    public FBlockZTStatic(int iMarket, String sCode, int iZTDay, double dTotalRatio, FStockLastHis[] vecData) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.iZTDay = iZTDay;
        this.dTotalRatio = dTotalRatio;
        this.vecData = vecData;
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(iMarket, 0);
        if (null != sCode) {
            os.write(sCode, 1);
        }
        os.write(iZTDay, 2);
        os.write(dTotalRatio, 3);
        // When vecData is null, tag 4 is not written, so the output ends after tag 3.
        if (null != vecData) {
            os.write(vecData, 4);
        }
        os.resumePrecision();
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        iMarket = is.read(iMarket, 0, false);
        sCode = is.readString(1, false);
        iZTDay = is.read(iZTDay, 2, false);
        dTotalRatio = is.read(dTotalRatio, 3, false);
        vecData = is.read(vecDataCache, 4, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
