/*
 * Holds a stock code string and an int market and serializes them under tags 0 and 1, both
 * optional on read.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockAttr extends JceStruct {
    public String code = "";
    public int market = 0;

    public StockAttr() {
    }

    public StockAttr(String code, int market) {
        this.code = code;
        this.market = market;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Only the string is null-checked; market is a primitive and is written on every call,
        // even when 0.
        if (this.code != null) {
            _os.write(code, 0);
        }
        _os.write(market, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.code = _is.readString(0, false);
        // market passes its current value as the fallback, so a fresh object keeps 0 when tag 1 is
        // absent.
        this.market = _is.read(market, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
