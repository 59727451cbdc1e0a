/*
 * Pairs an int with a code string and serializes them under tags 0 and 1; it is the element type
 * of StockLabelBatchReq's array. The int is always written and a null sSecCode is skipped.
 * readFrom reads both tags as optional and keeps the current int when tag 0 is missing.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 查询标签股票列表
 **/
public final class StockList extends JceStruct {

    public int iMktTypePar = 0;
    public String sSecCode = "";

    public StockList() {
    }

    public StockList(int iMktTypePar, String sSecCode) {
        this.iMktTypePar = iMktTypePar;
        this.sSecCode = sSecCode;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.iMktTypePar, 0);
        // Skipping null here means a reader finds no tag 1 for this entry.
        if (this.sSecCode != null) {
            jceOutputStream.write(this.sSecCode, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iMktTypePar = jceInputStream.read(this.iMktTypePar, 0, false);
        this.sSecCode = jceInputStream.readString(1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
