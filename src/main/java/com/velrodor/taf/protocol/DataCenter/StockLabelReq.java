/*
 * Serializes an id string, an int and a code string under tags 0, 1 and 2. For example, an
 * instance with sBusId null and sSecCode set writes only tags 1 and 2, because null strings are
 * skipped and the int is always written. readFrom reads all three tags as optional, in the same
 * order.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockLabelReq extends JceStruct {

    public String sBusId = "";
    public int iMktTypePar = 0;
    public String sSecCode = "";

    public StockLabelReq() {
    }

    public StockLabelReq(String sBusId, int iMktTypePar, String sSecCode) {
        this.sBusId = sBusId;
        this.iMktTypePar = iMktTypePar;
        this.sSecCode = sSecCode;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (this.sBusId != null) {
            jceOutputStream.write(this.sBusId, 0);
        }
        jceOutputStream.write(this.iMktTypePar, 1);
        if (this.sSecCode != null) {
            jceOutputStream.write(this.sSecCode, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.sBusId = jceInputStream.readString(0, false);
        // The current iMktTypePar serves as the default if tag 1 is missing.
        this.iMktTypePar = jceInputStream.read(this.iMktTypePar, 1, false);
        this.sSecCode = jceInputStream.readString(2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
