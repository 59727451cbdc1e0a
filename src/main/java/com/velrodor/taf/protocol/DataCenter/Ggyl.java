/*
 * Record of nine fields, eight strings and one int; writeTo and readFrom map them one-to-one to
 * tags 0 to 8 in declaration order. Every value except iSecMarPar is a string, so the struct does
 * no numeric conversion of its own. Null strings are left out of the encoding, and every tag is
 * read as optional.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Ggyl extends JceStruct {
    public String sStkCode = "";
    public String sStkName = "";
    public String sListDate = "";
    public String sNewFloatNum = "";
    public String sFloatRate = "";
    public String sClosePrice = "";
    public String sComUniCode = "";
    public int iSecMarPar = 0;
    public String sxsglx = "";

    public Ggyl() {
    }

    public Ggyl(String sStkCode, String sStkName, String sListDate, String sNewFloatNum, String sFloatRate, String sClosePrice, String sComUniCode, int iSecMarPar, String sxsglx) {
        this.sStkCode = sStkCode;
        this.sStkName = sStkName;
        this.sListDate = sListDate;
        this.sNewFloatNum = sNewFloatNum;
        this.sFloatRate = sFloatRate;
        this.sClosePrice = sClosePrice;
        this.sComUniCode = sComUniCode;
        this.iSecMarPar = iSecMarPar;
        this.sxsglx = sxsglx;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.sStkCode != null) {
            _os.write(this.sStkCode, 0);
        }
        if (this.sStkName != null) {
            _os.write(this.sStkName, 1);
        }
        if (this.sListDate != null) {
            _os.write(this.sListDate, 2);
        }
        if (this.sNewFloatNum != null) {
            _os.write(this.sNewFloatNum, 3);
        }
        if (this.sFloatRate != null) {
            _os.write(this.sFloatRate, 4);
        }
        if (this.sClosePrice != null) {
            _os.write(this.sClosePrice, 5);
        }
        if (this.sComUniCode != null) {
            _os.write(this.sComUniCode, 6);
        }
        // iSecMarPar is a primitive, so it is always written, even when it is 0, between the
        // optional string tags 6 and 8.
        _os.write(this.iSecMarPar, 7);
        if (this.sxsglx != null) {
            _os.write(this.sxsglx, 8);
        }
        _os.resumePrecision();
    }

    /**
     * Reads the tags in the same order that writeTo writes them. Tag numbers, not field names,
     * link the two methods, so any reordering or renumbering must be done in both.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sStkCode = _is.readString(0, false);
        this.sStkName = _is.readString(1, false);
        this.sListDate = _is.readString(2, false);
        this.sNewFloatNum = _is.readString(3, false);
        this.sFloatRate = _is.readString(4, false);
        this.sClosePrice = _is.readString(5, false);
        this.sComUniCode = _is.readString(6, false);
        // Passing iSecMarPar as the fallback keeps its current value if tag 7 is absent.
        this.iSecMarPar = _is.read(this.iSecMarPar, 7, false);
        this.sxsglx = _is.readString(8, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
