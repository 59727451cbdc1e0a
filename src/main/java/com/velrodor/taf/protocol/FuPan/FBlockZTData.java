/*
 * Summarises a concept board's stocks and serialises them with Jce tags 0 to 7. It holds the up
 * count and ratio, the limit-up count and the total, plus separate arrays for limit-up stocks
 * (FBlockStockZT) and the rest (FBlockStockUnZT). Unlike most structs here, the board code takes
 * tag 0 and the market takes tag 1. The order in writeTo and readFrom must be kept exactly as is.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 概念板块个股信息
 */
public final class FBlockZTData extends JceStruct {
    /**
     * Two separate templates exist because tags 5 and 6 hold different element types. Each is
     * passed to the stream only for its own tag.
     */
    static FBlockStockZT[] vecZTStockCache;
    static {
        vecZTStockCache = new FBlockStockZT[1];
        FBlockStockZT tmp = new FBlockStockZT();
        vecZTStockCache[0] = tmp;
    }
    static FBlockStockUnZT[] vecUnZTStockCache;
    static {
        vecUnZTStockCache = new FBlockStockUnZT[1];
        FBlockStockUnZT tmp = new FBlockStockUnZT();
        vecUnZTStockCache[0] = tmp;
    }

    /**
     * 板块code
     */
    public String sCode = "";
    /**
     * 市场
     */
    public int iMarket = 0;
    /**
     * 上涨个数
     */
    public int iUpNum = 0;
    /**
     * 上涨比例
     */
    public double dUpRatio = 0;
    /**
     * 涨停个数
     */
    public int iZTNum = 0;
    /**
     * 涨停的详情
     */
    public FBlockStockZT[] vecZTStock = null;
    /**
     * 未涨停的详情
     */
    public FBlockStockUnZT[] vecUnZTStock = null;
    /**
     * 总数
     */
    public int iTotalNum = 0;

    public FBlockZTData() {
    }

    public FBlockZTData(String sCode, int iMarket, int iUpNum, double dUpRatio, int iZTNum, FBlockStockZT[] vecZTStock,
                        FBlockStockUnZT[] vecUnZTStock, int iTotalNum) {
        this.sCode = sCode;
        this.iMarket = iMarket;
        this.iUpNum = iUpNum;
        this.dUpRatio = dUpRatio;
        this.iZTNum = iZTNum;
        this.vecZTStock = vecZTStock;
        this.vecUnZTStock = vecUnZTStock;
        this.iTotalNum = iTotalNum;
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != sCode) {
            os.write(sCode, 0);
        }
        os.write(iMarket, 1);
        os.write(iUpNum, 2);
        // The ratio travels as a separate double and is not derived here from iUpNum and
        // iTotalNum. The counters likewise are stored as given, not counted from the arrays.
        os.write(dUpRatio, 3);
        os.write(iZTNum, 4);
        if (null != vecZTStock) {
            os.write(vecZTStock, 5);
        }
        if (null != vecUnZTStock) {
            os.write(vecUnZTStock, 6);
        }
        os.write(iTotalNum, 7);
        os.resumePrecision();
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        sCode = is.readString(0, false);
        iMarket = is.read(iMarket, 1, false);
        iUpNum = is.read(iUpNum, 2, false);
        dUpRatio = is.read(dUpRatio, 3, false);
        iZTNum = is.read(iZTNum, 4, false);
        vecZTStock = is.read(vecZTStockCache, 5, false);
        vecUnZTStock = is.read(vecUnZTStockCache, 6, false);
        iTotalNum = is.read(iTotalNum, 7, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
