/*
 * Describes one limit-up stock and serialises it with Jce tags 0 to 9: the times, type, streak,
 * final bid volume and ratio, market value and open count. writeTo and readFrom list the fields in
 * the same tag order. Both are wrapped in the precision save and restore calls, so doubles follow
 * this struct's precision setting. FBlockZTData carries arrays of these.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 涨停个股
 */
public final class FBlockStockZT extends JceStruct {
    static int eTypeCache;
    static {
        eTypeCache = 0;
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
     * 涨停时间
     */
    public int iZTTime = 0;
    /**
     * 类型
     */
    public int eType = 0;
    /**
     * 连续涨停天数
     */
    public int iConNum = 0;
    /**
     * 最终涨停买一量(股数)
     */
    public long lLastZTVol = 0;
    /**
     * 最终涨停封单量 (流通比例)
     */
    public double dLastZTRatio = 0;
    /**
     * 最后涨停时间
     */
    public int iLastZTTime = 0;
    /**
     * 流通市值
     */
    public double dLTValue = 0;
    /**
     * 打开次数
     */
    public int iOpenNum = 0;

    public FBlockStockZT() {
    }

    public FBlockStockZT(int iMarket, String sCode, int iZTTime, int eType, int iConNum, long lLastZTVol, double dLastZTRatio, int iLastZTTime, double dLTValue, int iOpenNum) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.iZTTime = iZTTime;
        this.eType = eType;
        this.iConNum = iConNum;
        this.lLastZTVol = lLastZTVol;
        this.dLastZTRatio = dLastZTRatio;
        this.iLastZTTime = iLastZTTime;
        this.dLTValue = dLTValue;
        this.iOpenNum = iOpenNum;
    }

    /**
     * A peer decodes by tag number, so renumbering any field here breaks decoding of data written
     * with the old numbers.
     */
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(iMarket, 0);
        if (null != sCode) {
            os.write(sCode, 1);
        }
        os.write(iZTTime, 2);
        os.write(eType, 3);
        os.write(iConNum, 4);
        os.write(lLastZTVol, 5);
        os.write(dLastZTRatio, 6);
        os.write(iLastZTTime, 7);
        os.write(dLTValue, 8);
        os.write(iOpenNum, 9);
        os.resumePrecision();
    }

    /**
     * The precision value returned after the reads is stored in _jce_double_precision_, which
     * writeTo later hands back to the output stream.
     */
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        iMarket = is.read(iMarket, 0, false);
        sCode = is.readString(1, false);
        iZTTime = is.read(iZTTime, 2, false);
        eType = is.read(eType, 3, false);
        iConNum = is.read(iConNum, 4, false);
        lLastZTVol = is.read(lLastZTVol, 5, false);
        dLastZTRatio = is.read(dLastZTRatio, 6, false);
        iLastZTTime = is.read(iLastZTTime, 7, false);
        dLTValue = is.read(dLTValue, 8, false);
        iOpenNum = is.read(iOpenNum, 9, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
