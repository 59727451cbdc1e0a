/*
 * A JCE struct carrying two ints, a long and a double under tags 1 to 4; writeTo and readFrom must
 * use the same tag for each field for a writer and a reader to agree.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ExcraInfo extends JceStruct {
    public int iDate;
    public int iTypeCode;
    public long lTradeNum;
    public double lTradeAmount;

    public ExcraInfo() {
        this.iDate = 0;
        this.iTypeCode = 0;
        this.lTradeNum = 0;
        this.lTradeAmount = 0;
    }

    public ExcraInfo(int iDate, int iTypeCode, long lTradeNum, double lTradeAmount) {
        this.iDate = 0;
        this.iTypeCode = 0;
        this.lTradeNum = 0;
        this.lTradeAmount = 0;
        this.iDate = iDate;
        this.iTypeCode = iTypeCode;
        this.lTradeNum = lTradeNum;
        this.lTradeAmount = lTradeAmount;
    }

    public void display(StringBuilder _os, int _level) {
    }

    public void writeTo(JceOutputStream _os) {
        // The save and resume precision calls bracket every field write, so any added field must
        // be written between them.
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.iDate, 1);
        _os.write(this.iTypeCode, 2);
        _os.write(this.lTradeNum, 3);
        // lTradeAmount is declared double, so it goes out through the double write at tag 4.
        _os.write(this.lTradeAmount, 4);
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each read passes the field's current value as the default and false for required, so an
        // absent tag leaves the field unchanged instead of failing.
        this.iDate = _is.read(this.iDate, 1, false);
        this.iTypeCode = _is.read(this.iTypeCode, 2, false);
        this.lTradeNum = _is.read(this.lTradeNum, 3, false);
        this.lTradeAmount = _is.read(this.lTradeAmount, 4, false);
        // The precision returned here is kept on the struct, so a later writeTo hands that same
        // setting to the output stream.
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
