/*
 * Response holding an int result at tag 0 and an array of HPoolStat at tag 1. Each HPoolStat nests
 * an HPoolData and a total.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPoolStatRsp extends JceStruct {
    /**
     * One-element prototype array, built once and shared, that tells readArray to decode the tag 1
     * elements as HPoolStat.
     */
    static HPoolStat[] cache_vData;
    public int iRet = 0;
    public HPoolStat[] vData = null;

    static {
        HPoolStat poolStat = new HPoolStat();
        cache_vData = new HPoolStat[]{poolStat};
    }

    public HPoolStatRsp() {
    }

    public HPoolStatRsp(int iRet, HPoolStat[] vData) {
        this.iRet = iRet;
        this.vData = vData;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        this.iRet = input.readInt(this.iRet, 0, false);
        this.vData = input.readArray(cache_vData, 1, false);
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.writeInt(this.iRet, 0);
        HPoolStat[] vData = this.vData;
        if (vData != null) {
            // A null vData leaves tag 1 out, so only iRet reaches the stream.
            output.writeArray(vData, 1);
        }
        output.endWrite();
    }
}
