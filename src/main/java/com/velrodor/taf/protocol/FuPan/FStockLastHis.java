/*
 * One trading day of a stock's recent history: date, that day's change ratio and consecutive-board
 * count at tags 0, 1 and 2. All three are primitives, so each field is written every time.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

@SuppressWarnings("unused")
public final class FStockLastHis extends JceStruct {

    /**
     * 交易日期
     */
    public int iDate = 0;
    /**
     * 该交易日的涨跌幅
     */
    public double dRatio = 0.0;
    /**
     * 几连板
     */
    public int iZTNum = 0;

    public FStockLastHis() {
    }

    public FStockLastHis(int iDate, double dRatio, int iZTNum) {
        this.iDate = iDate;
        this.dRatio = dRatio;
        this.iZTNum = iZTNum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iDate, 0);
        // dRatio is the one double field, and the precision saved just above is in effect while it
        // is written.
        _os.write(dRatio, 1);
        _os.write(iZTNum, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        iDate = _is.read(iDate, 0, false);
        // A missing tag keeps the current value, so an absent ratio stays 0.0 on a fresh object.
        dRatio = _is.read(dRatio, 1, false);
        iZTNum = _is.read(iZTNum, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
