/*
 * Holds one record of market number, code, name, time, block type, date and type, and moves it
 * through a tagged JCE stream; writeTo and readFrom must use the same tag, 0 to 6, for each field.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class SLeadBlkInfo extends JceStruct {
    public int iMarket = 0;
    public String sCode = "";
    public String sName = "";
    public int iTime = 0;
    public int iBlockType = 0;
    public int iDate = 0;
    public int eType = 0;

    public SLeadBlkInfo() {
    }

    public SLeadBlkInfo(int iMarket_, String sCode_, String sName_, int iTime_, int iBlockType_, int iDate_, int eType_) {
        this.iMarket = iMarket_;
        this.sCode = sCode_;
        this.sName = sName_;
        this.iTime = iTime_;
        this.iBlockType = iBlockType_;
        this.iDate = iDate_;
        this.eType = eType_;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Paired with resumePrecision below, and every field write must sit between the two calls.
        _os.savePrecision(_jce_double_precision_);

        _os.write(this.iMarket, 0);
        // A null string is not written at all, so tag 1 is absent from the stream, while the ints
        // are always written.
        if (null != this.sCode) {
            _os.write(this.sCode, 1);
        }
        if (null != this.sName) {
            _os.write(this.sName, 2);
        }
        _os.write(this.iTime, 3);
        _os.write(this.iBlockType, 4);
        _os.write(this.iDate, 5);
        _os.write(this.eType, 6);

        _os.resumePrecision();
    }

    static int cache_eType;

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        // Each read is optional, and for int fields the current value is the default, so a missing
        // tag 3 leaves iTime at 0 on a new object.
        this.iMarket = _is.read(this.iMarket, 0, false);

        this.sCode = _is.readString(1, false);

        this.sName = _is.readString(2, false);

        this.iTime = _is.read(this.iTime, 3, false);

        this.iBlockType = _is.read(this.iBlockType, 4, false);

        this.iDate = _is.read(this.iDate, 5, false);

        this.eType = _is.read(this.eType, 6, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
