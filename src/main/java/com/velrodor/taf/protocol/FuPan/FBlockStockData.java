/*
 * Carries one stock's limit-up tracking record within a concept board and converts it to and from
 * the Jce tagged binary format. writeTo emits each field under a fixed tag from 0 to 5, and
 * readFrom reads the same tags back, so both methods and any peer must agree on those numbers. The
 * nested FStockTrailDetail entries in vecDetail are written and read through their own writeTo and
 * readFrom.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 概念板块涨停追踪 - 个股
 */
public final class FBlockStockData extends JceStruct {
    /**
     * Shared one-element template handed to the stream when reading tag 5. The stream uses its
     * element to know which struct type to build. It is created once at class load and shared by
     * every instance.
     */
    static FStockTrailDetail[] vecDetailCache;
    static {
        vecDetailCache = new FStockTrailDetail[1];
        FStockTrailDetail tmp = new FStockTrailDetail();
        vecDetailCache[0] = tmp;
    }

    /**
     * 市场
     */
    public int iMarket = 0;
    /**
     * 股票代码
     */
    public String sCode = "";
    /**
     * 累计涨停数
     */
    public int iZTNum = 0;
    /**
     * 是否龙头
     */
    public int iLeadNum = 0;
    /**
     * 连续次数，连板数
     */
    public int iMaxCon = 0;
    /**
     * 交易详情
     */
    public FStockTrailDetail[] vecDetail = null;

    public FBlockStockData() {
    }

    public FBlockStockData(int iMarket, String sCode, int iZTNum, int iLeadNum, int iMaxCon, FStockTrailDetail[] vecDetail) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.iZTNum = iZTNum;
        this.iLeadNum = iLeadNum;
        this.iMaxCon = iMaxCon;
        this.vecDetail = vecDetail;
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(iMarket, 0);
        if (null != sCode) {
            os.write(sCode, 1);
        }
        os.write(iZTNum, 2);
        os.write(iLeadNum, 3);
        os.write(iMaxCon, 4);
        if (null != vecDetail) {
            os.write(vecDetail, 5);
        }
        os.resumePrecision();
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        iMarket = is.read(iMarket, 0, false);
        sCode = is.readString(1, false);
        iZTNum = is.read(iZTNum, 2, false);
        iLeadNum = is.read(iLeadNum, 3, false);
        iMaxCon = is.read(iMaxCon, 4, false);
        vecDetail = is.read(vecDetailCache, 5, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
