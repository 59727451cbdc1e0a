/*
 * Wraps a list of SStkPoolBTData records in a JCE response under tag 1. Nothing is written when
 * vData is null. On read, the one-element cache_vData array supplies the element type.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetStkPoolBTDataByDayNumRsp extends JceStruct {
    static SStkPoolBTData[] cache_vData = new SStkPoolBTData[1];
    public SStkPoolBTData[] vData = null;

    public SGetStkPoolBTDataByDayNumRsp() {
    }

    public SGetStkPoolBTDataByDayNumRsp(SStkPoolBTData[] vData) {
        this.vData = vData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.vData != null) {
            jceOutputStream.write(this.vData, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Tag 1 is the only tag here, and it must match the tag that writeTo uses, or peers will
        // not find the list.
        this.vData = jceInputStream.read(cache_vData, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // Fills the prototype slot when the class loads, so the array handed to the reader holds
        // an SStkPoolBTData instance rather than null.
        cache_vData[0] = new SStkPoolBTData();
    }
}
