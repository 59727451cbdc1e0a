/*
 * Wraps an array of SIndexBackTestData records in a JCE struct under tag 1. Nothing is written
 * when vData is null. On read, the element type comes from the static one-element cache_vData
 * array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SIndexBackTest extends JceStruct {
    static SIndexBackTestData[] cache_vData = new SIndexBackTestData[1];
    public SIndexBackTestData[] vData = null;

    public SIndexBackTest() {
    }

    public SIndexBackTest(SIndexBackTestData[] vData) {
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
        // Tag 1 must match the tag used in writeTo. cache_vData supplies the SIndexBackTestData
        // element type.
        this.vData = jceInputStream.read(cache_vData, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // Puts an SIndexBackTestData instance into the prototype slot, so the reader has a struct
        // type for each element.
        cache_vData[0] = new SIndexBackTestData();
    }
}
