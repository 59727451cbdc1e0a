/*
 * Encodes one record under tags 1 to 9: a short set code, two strings, two ints, three doubles and
 * an int count. writeTo skips the strings when they are null but writes every numeric field.
 * readFrom mirrors the same tags, and every read is optional, so a peer that omits a tag is
 * accepted.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDxjl extends JceStruct {
    public short shtSetcode = 0;
    public String sCode = "";
    public String sName = "";
    public int iOrderTime = 0;
    public int iShtType = 0;
    public double dOrderVol = 0;
    public double fNowPrice = 0;
    public int iNum = 0;

    /**
     * Not set by the constructor, so it stays 0 unless assigned directly, yet writeTo still emits
     * it under tag 9.
     */
    public double fChg = 0;

    public HDxjl() {
    }

    public HDxjl(short shtSetcode, String sCode, String sName, int iOrderTime, int iShtType, double dOrderVol, double fNowPrice, int iNum) {
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
        this.sName = sName;
        this.iOrderTime = iOrderTime;
        this.iShtType = iShtType;
        this.dOrderVol = dOrderVol;
        this.fNowPrice = fNowPrice;
        this.iNum = iNum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.shtSetcode, 1);
        if (this.sCode != null) {
            _os.write(this.sCode, 2);
        }

        if (this.sName != null) {
            _os.write(this.sName, 3);
        }

        _os.write(this.iOrderTime, 4);
        _os.write(this.iShtType, 5);
        _os.write(this.dOrderVol, 6);
        _os.write(this.fNowPrice, 7);
        _os.write(this.iNum, 8);
        _os.write(this.fChg, 9);
        // Must stay after the last write (tag 9); moving it earlier would leave later fields
        // outside the bracket opened by savePrecision.
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.shtSetcode = _is.read(this.shtSetcode, 1, false);
        // Strings are read by tag alone, with no current-value fallback argument.
        this.sCode = _is.readString(2, false);
        this.sName = _is.readString(3, false);
        this.iOrderTime = _is.read(this.iOrderTime, 4, false);
        this.iShtType = _is.read(this.iShtType, 5, false);
        this.dOrderVol = _is.read(this.dOrderVol, 6, false);
        this.fNowPrice = _is.read(this.fNowPrice, 7, false);
        this.iNum = _is.read(this.iNum, 8, false);
        this.fChg = _is.read(this.fChg, 9, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
