/*
 * Carries two arrays, int times and FIndexCurrent records, and converts them to and from a tagged
 * JCE binary stream. writeTo emits vecTime under tag 0 and vecData under tag 1, and readFrom reads
 * back the same tags, so the two methods must change together.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FIndexTrend extends JceStruct {

    /**
     * Static one-element template whose element type guides the decoder for tag 0; every instance
     * shares it.
     */
    static int[] vecTimeCache = new int[1];
    static {
        vecTimeCache[0] = 0;
    }

    static FIndexCurrent[] vecDataCache = new FIndexCurrent[1];
    static {
        vecDataCache[0] = new FIndexCurrent();
    }

    public int[] vecTime = null;

    public FIndexCurrent[] vecData = null;

    public FIndexTrend() {
    }

    public FIndexTrend(int[] vecTime, FIndexCurrent[] vecData) {
        this.vecTime = vecTime;
        this.vecData = vecData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // A null array is skipped, so tag 0 is simply absent and the reader, passing false, treats
        // it as optional.
        if (null != vecTime) {
            jceOutputStream.write(vecTime, 0);
        }

        if (null != vecData) {
            jceOutputStream.write(vecData, 1);
        }

        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        vecTime = jceInputStream.read(vecTimeCache, 0, false);
        vecData = jceInputStream.read(vecDataCache, 1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
