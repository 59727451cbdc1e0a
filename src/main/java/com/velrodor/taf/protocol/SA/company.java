/*
 * Record of eight strings serialized with the Jce streams, each under a fixed tag from 0 to 7 in
 * declaration order. writeTo always writes the name and title and skips any other field that is
 * null. readFrom reads the same tags, passing true for tags 0 and 1 and false for tags 2 to 7.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class company extends JceStruct {

    public String sName = "";
    public String sTitle = "";
    public String sIconUrl = "";
    public String sMainUrl = "";
    public String sBuyUrl = "";
    public String sSellUrl = "";
    public String sTransferUrl = "";
    public String sOpenUrl = "";

    public company() {

    }

    public company(String sName, String sTitle, String sIconUrl, String sMainUrl, String sBuyUrl, String sSellUrl, String sTransferUrl, String sOpenUrl) {
        this.sName = sName;
        this.sTitle = sTitle;
        this.sIconUrl = sIconUrl;
        this.sMainUrl = sMainUrl;
        this.sBuyUrl = sBuyUrl;
        this.sSellUrl = sSellUrl;
        this.sTransferUrl = sTransferUrl;
        this.sOpenUrl = sOpenUrl;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The precision save and resume bracket every write. The value that readFrom stores from
        // readResumePrecision is what the next writeTo passes here.
        _os.savePrecision(_jce_double_precision_);
        _os.write(sName, 0);
        _os.write(sTitle, 1);
        if (null != sIconUrl) {
            _os.write(sIconUrl, 2);
        }
        if (null != sMainUrl) {
            _os.write(sMainUrl, 3);
        }
        if (null != sBuyUrl) {
            _os.write(sBuyUrl, 4);
        }
        if (null != sSellUrl) {
            _os.write(sSellUrl, 5);
        }
        if (null != sTransferUrl) {
            _os.write(sTransferUrl, 6);
        }
        if (null != sOpenUrl) {
            _os.write(sOpenUrl, 7);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
		// Tags must match those in writeTo. Renumbering only one side makes the reader assign a
		// string to the wrong field.
		sName = _is.readString(0, true);
		sTitle = _is.readString(1, true);
		sIconUrl = _is.readString(2, false);
		sMainUrl = _is.readString(3, false);
		sBuyUrl = _is.readString(4, false);
		sSellUrl = _is.readString(5, false);
		sTransferUrl = _is.readString(6, false);
		sOpenUrl = _is.readString(7, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
