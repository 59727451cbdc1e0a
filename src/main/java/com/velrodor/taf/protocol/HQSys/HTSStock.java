/*
 * Holds a record of a market number, a code, a name, a long value and two int codes, encoded as
 * Jce tags 1 to 6, all optional on read. Both strings are left out of the output when null, while
 * the four primitive fields are always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSStock extends JceStruct {
    static int cache_eType;

    public short shtMarket = 0;

    public String sCode = "";

    public String sName = "";

    public long lTsDate = 0L;

    public int eType = 0;

    public int iBlockType = 0;

    public HTSStock() {}

    public HTSStock(short shtMarket, String sCode, String sName, long lTsDate, int eType, int iBlockType) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sName = sName;
        this.lTsDate = lTsDate;
        this.eType = eType;
        this.iBlockType = iBlockType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.shtMarket, 1);
        if (this.sCode != null)
            _os.write(this.sCode, 2);
        if (this.sName != null)
            _os.write(this.sName, 3);
        _os.write(this.lTsDate, 4);
        _os.write(this.eType, 5);
        _os.write(this.iBlockType, 6);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tags start at 1. A stream lacking tag 1 leaves shtMarket at its current value, which is
        // 0 on a fresh instance.
        this.shtMarket = _is.read(this.shtMarket, 1, false);
        this.sCode = _is.readString(2, false);
        this.sName = _is.readString(3, false);
        this.lTsDate = _is.read(this.lTsDate, 4, false);
        this.eType = _is.read(this.eType, 5, false);
        this.iBlockType = _is.read(this.iBlockType, 6, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {}
}
