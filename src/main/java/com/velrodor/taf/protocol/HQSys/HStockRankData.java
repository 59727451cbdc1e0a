/*
 * Serializes one ranking entry: a short market code at tag 0, a code string at tag 1 and a double
 * ranking value at tag 2. Unlike most structs here, its numbering starts at tag 0. writeTo skips a
 * null sCode, and readFrom reads all three tags as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * HStockRankData 个股排名
 */
public final class HStockRankData extends JceStruct {

    public short shtSetCode = 0;

    public String sCode = "";

    public double dRankValue = 0.0d;

    public HStockRankData() {
    }

    public HStockRankData(short shtSetCode, String sCode, double dRankValue) {
        this.shtSetCode = shtSetCode;
        this.sCode = sCode;
        this.dRankValue = dRankValue;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(shtSetCode, 0);
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        _os.write(dRankValue, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        shtSetCode = _is.read(shtSetCode, 0, false);
        // The string is read with readString, not with the generic read used for the numeric tags.
        sCode = _is.readString(1, false);
        dRankValue = _is.read(dRankValue, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
