/*
 * Response holding an array of HOrderRec records under tag 0 and an int index under tag 1. The
 * array tag is written only when the array is non-null; the index is always written. Decoding uses
 * a static one-element template array prepared in the static initializer.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderRecRsp extends JceStruct {

    /**
     * Template array for read; its single element is filled in the static block.
     */
    static HOrderRec[] cache_vRec = new HOrderRec[1];
    public HOrderRec[] vRec = null;
    public int iIndex = 0;

    public HOrderRecRsp() {
    }

    public HOrderRecRsp(HOrderRec[] vRec, int iIndex) {
        this.vRec = vRec;
        this.iIndex = iIndex;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != this.vRec) {
            os.write((Object[]) this.vRec, 0);
        }
        os.write(this.iIndex, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The cast to HOrderRec[] relies on the template's element type.
        this.vRec = (HOrderRec[]) is.read((Object[]) cache_vRec, 0, false);
        this.iIndex = is.read(this.iIndex, 1, false);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        // Supplies the template's element so read has an HOrderRec to work from.
        cache_vRec[0] = new HOrderRec();
    }
}
