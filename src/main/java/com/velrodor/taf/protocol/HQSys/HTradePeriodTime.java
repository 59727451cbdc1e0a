/*
 * Pairs an HTradeTime array under tag 1 with a map from Short to HTradeTime arrays under tag 2.
 * writeTo omits whichever is null, and readFrom reads both as optional. A prototype of each shape
 * is built once in the static block and is only passed to read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HTradePeriodTime extends JceStruct {
    static HTradeTime[] cache_vPeriod = new HTradeTime[1];
    static Map<Short, HTradeTime[]> cache_mPeriod;
    /**
     * Declared before vPeriod but written after it. Order on the wire follows the tag numbers used
     * in writeTo, not the order of the field declarations.
     */
    public Map<Short, HTradeTime[]> mPeriod = null;
    public HTradeTime[] vPeriod = null;

    public HTradePeriodTime() {
    }

    public HTradePeriodTime(HTradeTime[] vPeriod, Map<Short, HTradeTime[]> mPeriod) {
        this.vPeriod = vPeriod;
        this.mPeriod = mPeriod;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.vPeriod != null) {
            jceOutputStream.write(this.vPeriod, 1);
        }
        if (this.mPeriod != null) {
            jceOutputStream.write(this.mPeriod, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.vPeriod = jceInputStream.read(cache_vPeriod, 1, false);
        this.mPeriod = (Map) jceInputStream.read(cache_mPeriod, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        HTradeTime hTradeTime = new HTradeTime();
        cache_vPeriod[0] = hTradeTime;
        cache_mPeriod = new HashMap<>();
        Short sh = 0;
        // The map prototype holds key 0 mapped to a one-element HTradeTime array, so read gets a
        // sample of both the key type and the array element type.
        HTradeTime[] tradeTimes = {new HTradeTime()};
        cache_mPeriod.put(sh, tradeTimes);
    }
}
