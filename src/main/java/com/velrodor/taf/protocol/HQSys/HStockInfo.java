/*
 * Identifies a security by market number and code, encoded as JCE tags 1 and 2. Both tags are read
 * as required, and sCode is written without a null check, so both values must be present on each
 * side.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockInfo extends JceStruct {
    public short shtMarket = 0;
    public String sCode = "";


    public HStockInfo() {
    }

    public HStockInfo(short shtMarket, String sCode) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(shtMarket, 1);
        // sCode must be non-null at this point because it is written without a guard, unlike the
        // strings in the other structs.
        _os.write(sCode, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.shtMarket = _is.read(shtMarket, 1, true);
        this.sCode = _is.readString(2, true);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
