/*
 * Holds a market int, a code string, a type int and a name string under JCE tags 0 to 3. readFrom
 * passes no templates, since every field is an int or a String.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FBlockSimpleInfo extends JceStruct {
    static int eTypeTemplate;

    public int iMarket = 0;
    public String sCode = "";
    /**
     * Defaults to 3, so an instance that never sets it sends 3 under tag 2.
     */
    public int eType = 3;
    public String sName = "";

    public FBlockSimpleInfo() {
    }

    public FBlockSimpleInfo(int iMarket, String sCode, int eType, String sName) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.eType = eType;
        this.sName = sName;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iMarket, 0);
        if (sCode != null) {
            _os.write(sCode, 1);
        }

        _os.write(eType, 2);
        // Both strings are written only when non-null, so an empty name still goes out under tag
        // 3.
        if (sName != null) {
            _os.write(sName, 3);
        }

        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        iMarket = _is.read(iMarket, 0, false);
        sCode = _is.readString(1, false);
        eType = _is.read(eType, 2, false);
        sName = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
