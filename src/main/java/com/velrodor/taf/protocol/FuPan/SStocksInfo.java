/*
 * Stores a market number, code, name and a float rise value, written to tags 0 to 3 of a JCE
 * stream and read back from the same tags in the same order.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class SStocksInfo extends JceStruct {
    public int iMarket = 0;
    public String sCode = "";
    public String sName = "";
    public float fRise = 0.0F;

    public SStocksInfo() {
    }

    public SStocksInfo(int iMarket_, String sCode_, String sName_, float fRise_) {
        this.iMarket = iMarket_;
        this.sCode = sCode_;
        this.sName = sName_;
        this.fRise = fRise_;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        _os.write(this.iMarket, 0);
        // A null code or name is skipped rather than written, leaving tag 1 or 2 absent, while the
        // market and fRise are always written.
        if (null != this.sCode) {
            _os.write(this.sCode, 1);
        }
        if (null != this.sName) {
            _os.write(this.sName, 2);
        }
        _os.write(this.fRise, 3);

        _os.resumePrecision();
    }


    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        this.iMarket = _is.read(this.iMarket, 0, false);

        this.sCode = _is.readString(1, false);

        this.sName = _is.readString(2, false);

        // fRise is passed as its own default, so a stream without tag 3 keeps the current value,
        // which is 0.0 on a fresh object.
        this.fRise = _is.read(this.fRise, 3, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
