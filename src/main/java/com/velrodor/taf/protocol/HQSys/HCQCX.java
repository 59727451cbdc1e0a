/*
 * Holds a string, a short, two ints and four doubles, written to Jce tags 1 to 8 in the order of
 * the constructor arguments. Only the string is skipped when null. readFrom reads each tag as
 * optional, using readString for tag 1 and passing each field's current value to read for the
 * rest. No static templates exist because the class contains no nested structs or collections.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCQCX extends JceStruct {
    public double fAllotmentPrice;
    public double fAllotmentStock;
    public double fBonusStock;
    public double fDividend;
    public int iDate;
    public int iType;
    public short shtSetCode;
    public String sCode;

    public HCQCX() {
        // Both constructors start sCode as an empty string and every number at zero; the full
        // constructor then overwrites them all from its arguments.
        this.sCode = "";
        this.shtSetCode = 0;
        this.iType = 0;
        this.iDate = 0;
        this.fDividend = 0.0d;
        this.fAllotmentPrice = 0.0d;
        this.fBonusStock = 0.0d;
        this.fAllotmentStock = 0.0d;
    }
    public HCQCX(String sCode, short shtSetCode, int iType, int iDate, double fDividend, double fAllotmentPrice, double fBonusStock, double fAllotmentStock) {
        this.sCode = "";
        this.shtSetCode = 0;
        this.iType = 0;
        this.iDate = 0;
        this.fDividend = 0.0d;
        this.fAllotmentPrice = 0.0d;
        this.fBonusStock = 0.0d;
        this.fAllotmentStock = 0.0d;
        this.sCode = sCode;
        this.shtSetCode = shtSetCode;
        this.iType = iType;
        this.iDate = iDate;
        this.fDividend = fDividend;
        this.fAllotmentPrice = fAllotmentPrice;
        this.fBonusStock = fBonusStock;
        this.fAllotmentStock = fAllotmentStock;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // A null sCode drops tag 1 entirely, while tags 2 to 8 are still written.
        if (this.sCode != null) {
            _os.write(this.sCode, 1);
        }
        _os.write(this.shtSetCode, 2);
        _os.write(this.iType, 3);
        _os.write(this.iDate, 4);
        _os.write(this.fDividend, 5);
        _os.write(this.fAllotmentPrice, 6);
        _os.write(this.fBonusStock, 7);
        _os.write(this.fAllotmentStock, 8);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sCode = _is.readString(1, false);
        // Tag 2 holds a short, so the short overload of read is chosen by the type of shtSetCode.
        this.shtSetCode = _is.read(this.shtSetCode, 2, false);
        this.iType = _is.read(this.iType, 3, false);
        this.iDate = _is.read(this.iDate, 4, false);
        this.fDividend = _is.read(this.fDividend, 5, false);
        this.fAllotmentPrice = _is.read(this.fAllotmentPrice, 6, false);
        this.fBonusStock = _is.read(this.fBonusStock, 7, false);
        this.fAllotmentStock = _is.read(this.fAllotmentStock, 8, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
