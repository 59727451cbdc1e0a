/*
 * Describes one recognized stock as a market-type int at tag 0, a code string at tag 1 and a name
 * string at tag 2, and StockOCRRsp decodes an array of these.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class StockInfo extends JceStruct {
    public int iMartType = 0;
    public String sStkCode = "";
    public String sStkName = "";

    public StockInfo() {
    }

    public StockInfo(int iMartType, String sStkCode, String sStkName) {
        this.iMartType = iMartType;
        this.sStkCode = sStkCode;
        this.sStkName = sStkName;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // The market type is written unconditionally, while the two strings are written only when
        // they are non-null.
        jceOutputStream.write(this.iMartType, 0);
        if (this.sStkCode != null) {
            jceOutputStream.write(this.sStkCode, 1);
        }
        if (this.sStkName != null) {
            jceOutputStream.write(this.sStkName, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // All three reads are optional, so a stock entry missing any tag still decodes.
        this.iMartType = jceInputStream.read(this.iMartType, 0, false);
        this.sStkCode = jceInputStream.readString(1, false);
        this.sStkName = jceInputStream.readString(2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }
}
