/*
 * Response of an HTransaction array under tag 0 and an int iIndex under tag 1. writeTo omits the
 * array when it is null, and readFrom reads both tags as optional, using a one-element prototype
 * array for the element type.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTransDataRsp extends JceStruct {
    static HTransaction[] cache_vTrans = new HTransaction[1];
    public int iIndex = 0;
    public HTransaction[] vTrans = null;

    public HTransDataRsp() {
    }

    /**
     * Arguments come in tag order: the array for tag 0 first, then iIndex for tag 1.
     */
    public HTransDataRsp(HTransaction[] vTrans, int iIndex) {
        this.vTrans = vTrans;
        this.iIndex = iIndex;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.vTrans != null) {
            jceOutputStream.write(this.vTrans, 0);
        }
        // iIndex is written unconditionally, so a response with no transactions still carries tag
        // 1.
        jceOutputStream.write(this.iIndex, 1);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.vTrans = jceInputStream.read(cache_vTrans, 0, false);
        this.iIndex = jceInputStream.read(this.iIndex, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        HTransaction hTransaction = new HTransaction();
        cache_vTrans[0] = hTransaction;
    }
}
