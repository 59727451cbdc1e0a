/*
 * Holds one stock's market, code and four double-valued quotes and maps them onto Jce tags 0 to 5.
 * There are no nested structs or arrays, so writeTo and readFrom are flat and symmetric: each
 * field has one tag and is written and read in the same order.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 涨停或炸板打开的个股
 */
public final class FBlockStockUnZT extends JceStruct {


    /**
     * 市场
     */
    public int iMarket = 0;
    /**
     * 股票代码
     */
    public String sCode = "";
    /**
     * 涨速
     */
    public double dUpSpeed = 0;
    /**
     * 换手
     */
    public double dTurnOver = 0;
    /**
     * 流通市值
     */
    public double dLTValue = 0;
    /**
     * 涨幅
     */
    public double dChgRatio = 0;

    public FBlockStockUnZT() {
    }

    public FBlockStockUnZT(int iMarket, String sCode, double dUpSpeed, double dTurnOver, double dLTValue, double dChgRatio) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.dUpSpeed = dUpSpeed;
        this.dTurnOver = dTurnOver;
        this.dLTValue = dLTValue;
        this.dChgRatio = dChgRatio;
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(iMarket, 0);
        // A null code is left out of the output rather than written. The four doubles that follow
        // are always written, even when they are zero.
        if (null != sCode) {
            os.write(sCode, 1);
        }
        os.write(dUpSpeed, 2);
        os.write(dTurnOver, 3);
        os.write(dLTValue, 4);
        os.write(dChgRatio, 5);
        os.resumePrecision();
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Each read passes the current value as the default, so a tag missing from the input keeps
        // the field's existing value.
        iMarket = is.read(iMarket, 0, false);
        sCode = is.readString(1, false);
        dUpSpeed = is.read(dUpSpeed, 2, false);
        dTurnOver = is.read(dTurnOver, 3, false);
        dLTValue = is.read(dLTValue, 4, false);
        dChgRatio = is.read(dChgRatio, 5, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
