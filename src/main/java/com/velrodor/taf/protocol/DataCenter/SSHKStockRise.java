/*
 * Holds one row of ten fields, nine strings and one int, under tags 0 to 9. writeTo emits them in
 * tag order and readFrom reads them in the same order, so a new field needs the next unused tag in
 * both methods. SSHKStockRiseRsp decodes arrays of this struct through a default instance.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SSHKStockRise extends JceStruct {
    public String sAStockName = "";
    public String sAStockCode = "";
    public int iMktTypePar = 0;
    public String fAPrice = "";
    public String fAChgRatio = "";
    public String sHStockName = "";
    public String sHStockCode = "";
    public String fHPrice = "";
    public String fHChgRatio = "";
    public String fAHPrice = "";

    public SSHKStockRise() {

    }

    /**
     * Stores every argument as given, including null strings, which writeTo then leaves out of the
     * encoded output.
     */
    public SSHKStockRise(String sAStockName, String sAStockCode, int iMktTypePar, String fAPrice, String fAChgRatio, String sHStockName, String sHStockCode, String fHPrice, String fHChgRatio, String fAHPrice) {
        this.sAStockName = sAStockName;
        this.sAStockCode = sAStockCode;
        this.iMktTypePar = iMktTypePar;
        this.fAPrice = fAPrice;
        this.fAChgRatio = fAChgRatio;
        this.sHStockName = sHStockName;
        this.sHStockCode = sHStockCode;
        this.fHPrice = fHPrice;
        this.fHChgRatio = fHChgRatio;
        this.fAHPrice = fAHPrice;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Each string is guarded separately. For example, nulls in sHStockName and fHPrice give
        // output missing tags 5 and 7 while the other tags still appear. iMktTypePar at tag 2 is
        // never skipped.
        if (null != this.sAStockName) {
            _os.write(this.sAStockName, 0);
        }
        if (null != this.sAStockCode) {
            _os.write(this.sAStockCode, 1);
        }
        _os.write(this.iMktTypePar, 2);
        if (null != this.fAPrice) {
            _os.write(this.fAPrice, 3);
        }
        if (null != this.fAChgRatio) {
            _os.write(this.fAChgRatio, 4);
        }
        if (null != this.sHStockName) {
            _os.write(this.sHStockName, 5);
        }
        if (null != this.sHStockCode) {
            _os.write(this.sHStockCode, 6);
        }
        if (null != this.fHPrice) {
            _os.write(this.fHPrice, 7);
        }
        if (null != this.fHChgRatio) {
            _os.write(this.fHChgRatio, 8);
        }
        if (null != this.fAHPrice) {
            _os.write(this.fAHPrice, 9);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Unlike the int read at tag 2, the string reads pass no fallback value. The empty-string
        // defaults are therefore replaced by whatever readString returns for each tag.
        this.sAStockName = _is.readString(0, false);
        this.sAStockCode = _is.readString(1, false);
        this.iMktTypePar = _is.read(this.iMktTypePar, 2, false);
        this.fAPrice = _is.readString(3, false);
        this.fAChgRatio = _is.readString(4, false);
        this.sHStockName = _is.readString(5, false);
        this.sHStockCode = _is.readString(6, false);
        this.fHPrice = _is.readString(7, false);
        this.fHChgRatio = _is.readString(8, false);
        this.fAHPrice = _is.readString(9, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
