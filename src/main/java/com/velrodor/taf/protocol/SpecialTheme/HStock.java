/*
 * Encodes a market int and two strings under tags 0 to 2. It uses the generic write and read
 * overloads with explicit precision save and resume calls, rather than the beginWrite and endWrite
 * pair the HQExtend structs use.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * A stock or block of the special-theme service: market, code and name.
 */
public final class HStock extends JceStruct {
    public int market = 0;
    public String sCode = "";
    public String sName = "";

    public HStock() {
    }

    public HStock(int market, String sCode, String sName) {
        this.market = market;
        this.sCode = sCode;
        this.sName = sName;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The saved precision is resumed only after the last tag, so any new field has to be
        // written before resumePrecision.
        _os.savePrecision(_jce_double_precision_);
        _os.write(market, 0);
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        if (null != sName) {
            _os.write(sName, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // saveResetPrecision runs before the tags and readResumePrecision after them. The returned
        // value is kept in _jce_double_precision_, which the next writeTo passes to savePrecision.
        _is.saveResetPrecision();
        market = _is.read(market, 0, false);
        sCode = _is.readString(1, false);
        sName = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
