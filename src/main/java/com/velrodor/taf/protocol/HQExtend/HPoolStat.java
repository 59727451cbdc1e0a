/*
 * Pairs an HPoolData with an int total, with the nested struct at tag 0 and the total at tag 1. It
 * is the element type of HPoolStatRsp's array.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPoolStat extends JceStruct {
    /**
     * Template instance shared by every HPoolStat and passed to readStruct, so tag 0 is decoded as
     * HPoolData.
     */
    static HPoolData cache_stPoolData;
    public int iTotal = 0;
    public HPoolData stPoolData = null;

    static {
        HPoolData poolData = new HPoolData();
        cache_stPoolData = poolData;
    }

    public HPoolStat() {
    }

    public HPoolStat(HPoolData stPoolData, int iTotal) {
        this.stPoolData = stPoolData;
        this.iTotal = iTotal;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        this.stPoolData = input.readStruct(cache_stPoolData, 0, false);
        this.iTotal = input.readInt(this.iTotal, 1, false);
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        HPoolData stPoolData = this.stPoolData;
        // When stPoolData is null only iTotal is written, and a reader finds tag 0 absent.
        if (stPoolData != null) {
            output.writeStruct(stPoolData, 0);
        }
        output.writeInt(this.iTotal, 1);
        output.endWrite();
    }
}
