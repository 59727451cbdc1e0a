/*
 * Describes one lead stock under JCE tags 0 to 5, in field order: market and change are always
 * written, while code, name, industry unit and url are skipped when null. readFrom reads the same
 * tags back, so a field's tag cannot change without breaking peers that decode it.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Lead stock of a stock's industry or hot theme: market, code, name, change, industry unit and the detail url.
 */
public final class HLThemeStock extends JceStruct {
    public int market = 0;
    public String sCode = "";
    public String sName = "";
    public double dChg = 0;
    public String sHYDW = "";
    public String zyldUrl = "";

    public HLThemeStock() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // All writes run between savePrecision and resumePrecision, and the two calls must stay
        // paired even when fields are added.
        _os.savePrecision(_jce_double_precision_);
        _os.write(market, 0);
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        if (null != sName) {
            _os.write(sName, 2);
        }
        _os.write(dChg, 3);
        if (null != sHYDW) {
            _os.write(sHYDW, 4);
        }
        if (null != zyldUrl) {
            _os.write(zyldUrl, 5);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        market = _is.read(market, 0, false);
        sCode = _is.readString(1, false);
        sName = _is.readString(2, false);
        dChg = _is.read(dChg, 3, false);
        sHYDW = _is.readString(4, false);
        zyldUrl = _is.readString(5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
