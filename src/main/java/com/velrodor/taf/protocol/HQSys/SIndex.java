/*
 * Wraps an array of SIndexData records in a JCE struct under tag 1. writeTo skips the array when
 * it is null. readFrom gets the element type from the shared one-element cache_vData array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SIndex extends JceStruct {
    static SIndexData[] cache_vData = new SIndexData[1];
    public SIndexData[] vData = null;

    public SIndex() {
    }

    public SIndex(SIndexData[] vData) {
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
        // Passes cache_vData as the prototype, so the stream knows to build SIndexData elements
        // for tag 1.
        this.vData = jceInputStream.read(cache_vData, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // Fills the prototype slot when the class loads, so the array handed to the reader holds
        // an instance rather than null.
        cache_vData[0] = new SIndexData();
    }
}
