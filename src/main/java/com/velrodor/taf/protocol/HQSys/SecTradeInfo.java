/*
 * Holds a price, a trade volume and a trade amount (two doubles and a long) under tags 1 to 3, and
 * moves them through the Jce stream in that order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

//分价成交结构
public final class SecTradeInfo extends JceStruct {
    public double dPrice = 0.0;
    public double dTradeAmt = 0.0;
    public long lTradeVol = 0L;

    public SecTradeInfo() {
    }

    public SecTradeInfo(double _dPrice, long _lTradeVol, double _dTradeAmt) {
        this.dPrice = _dPrice;
        this.lTradeVol = _lTradeVol;
        this.dTradeAmt = _dTradeAmt;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Both double fields are read between saveResetPrecision and readResumePrecision. The
        // result of readResumePrecision lands in the inherited _jce_double_precision_, which
        // writeTo later hands to savePrecision.
        _is.saveResetPrecision();
        this.dPrice = _is.read(this.dPrice, 1, false);
        this.lTradeVol = _is.read(this.lTradeVol, 2, false);
        this.dTradeAmt = _is.read(this.dTradeAmt, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.dPrice, 1);
        _os.write(this.lTradeVol, 2);
        _os.write(this.dTradeAmt, 3);
        _os.resumePrecision();
    }
}
