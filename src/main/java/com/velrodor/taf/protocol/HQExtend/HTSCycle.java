/*
 * Pairs an int lDate at tag 0 with an array of HTSStockCycle at tag 1 and serializes them in JCE
 * form. readFrom decodes the array through a one-element static prototype. writeTo always writes
 * lDate but writes the array only when it is not null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSCycle extends JceStruct {

    public int lDate = 0;
    public HTSStockCycle[] vData = null;

    public HTSCycle() { }

    public HTSCycle(int lDate, HTSStockCycle[] vData) {
        this.lDate = lDate;
        this.vData = vData;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    static HTSStockCycle[] cache_vData;
    static {
        // The single element only tells readArray which element type to build for tag 1.
        cache_vData = new HTSStockCycle[1];
        {
            HTSStockCycle _item = new HTSStockCycle();
            cache_vData[0] = _item;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        // The current lDate is passed as the fallback, so if tag 0 is absent the field keeps its
        // value, which is 0 for a new object.
        lDate = jceInputStream.readInt(lDate, 0, false);
        vData = jceInputStream.readArray(cache_vData, 1, false);
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeInt(lDate, 0);
        if (null != vData) {
            jceOutputStream.writeArray(vData, 1);
        }
        jceOutputStream.endWrite();
    }
}
