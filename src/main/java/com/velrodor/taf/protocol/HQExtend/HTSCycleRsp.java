/*
 * Wraps the result of a cycle query: a return code, an array of HTSCycle, a total count and an end
 * flag, at tags 0 to 3. readFrom decodes the array through a one-element static prototype of
 * HTSCycle, and each HTSCycle in turn decodes its own HTSStockCycle array. writeTo mirrors the
 * same tags and skips only a null vData.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSCycleRsp extends JceStruct {

    public int iRet = 0;
    public HTSCycle[] vData = null;
    public int iTotal = 0;
    public boolean bEnd = false;

    public HTSCycleRsp() { }

    public HTSCycleRsp(int iRet, HTSCycle[] vData, int iTotal, boolean bEnd) {
        this.iRet = iRet;
        this.vData = vData;
        this.iTotal = iTotal;
        this.bEnd = bEnd;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    static HTSCycle[] cache_vData;
    static {
        // One prototype element, so that readArray knows to build HTSCycle items for tag 1.
        cache_vData = new HTSCycle[1];
        {
            HTSCycle _item = new HTSCycle();
            cache_vData[0] = _item;
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        iRet = jceInputStream.readInt(iRet, 0, false);
        vData = jceInputStream.readArray(cache_vData, 1, false);
        iTotal = jceInputStream.readInt(iTotal, 2, false);
        // When tag 3 is absent, bEnd keeps its prior value, which is false for a new object.
        bEnd = jceInputStream.readBoolean(bEnd, 3, false);
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeInt(iRet, 0);
        if (null != vData) {
            jceOutputStream.writeArray(vData, 1);
        }
        jceOutputStream.writeInt(iTotal, 2);
        jceOutputStream.writeBoolean(bEnd, 3);
        jceOutputStream.endWrite();
    }
}
