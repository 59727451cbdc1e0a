/*
 * A JCE struct pairing an int trade date at tag 0 with a double increase at tag 1; both are always
 * written, since primitives are never null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FIndexMoneyEffect extends JceStruct {
    public double dIncrease;
    public int iTradeDate;

    public FIndexMoneyEffect() {
        this.iTradeDate = 0;
        this.dIncrease = 0;
    }

    public FIndexMoneyEffect(int iTradeDate, double dIncrease) {
        this.iTradeDate = 0;
        this.dIncrease = 0;
        this.iTradeDate = iTradeDate;
        this.dIncrease = dIncrease;
    }

    public void display(StringBuilder _os, int _level) {
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iTradeDate, 0);
        _os.write(this.dIncrease, 1);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Reads fall back to the current field values when a tag is absent, so a fresh instance
        // yields 0 for either missing field.
        this.iTradeDate = _is.read(this.iTradeDate, 0, false);
        this.dIncrease = _is.read(this.dIncrease, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
