/*
 * Pairs an int array of times with an array of FMarketHotCurrent records at tags 0 and 1 of a JCE
 * stream, in the same shape as FIndexTrend. Unlike that class, both tags are written without a
 * null check and read as required.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FMarketHotTrend extends JceStruct {

    /**
     * Static templates shared by all instances; each array's single element only marks the element
     * type for the decoder.
     */
    static int[] vecTimeCache = new int[1];
    static {
        vecTimeCache[0] = 0;
    }

    static FMarketHotCurrent[] vecDataCache = new FMarketHotCurrent[1];
    static {
        vecDataCache[0] = new FMarketHotCurrent();
    }

    public int[] vecTime = null;

    public FMarketHotCurrent[] vecData = null;

    public FMarketHotTrend() {
    }

    public FMarketHotTrend(int[] vecTime, FMarketHotCurrent[] vecData) {
        this.vecTime = vecTime;
        this.vecData = vecData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(vecTime, 0);
        jceOutputStream.write(vecData, 1);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // With true, a stream lacking tag 0 or tag 1 makes decoding fail instead of leaving the
        // field unset.
        vecTime = jceInputStream.read(vecTimeCache, 0, true);
        vecData = jceInputStream.read(vecDataCache, 1, true);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
