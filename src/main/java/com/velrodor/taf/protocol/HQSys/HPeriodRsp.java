/*
 * Response holding a map from short keys to HTradePeriodTime under tag 1 and a long value under
 * tag 2, with tag 0 unused. writeTo skips the map when it is null but always writes lCurTime.
 * readFrom decodes the map through a static one-entry template map, which the static initializer
 * fills with key 0 and an empty HTradePeriodTime.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HPeriodRsp extends JceStruct {

    /**
     * Template map passed to read; the static block gives it one sample entry.
     */
    static Map<Short, HTradePeriodTime> cache_vTime = new HashMap<Short, HTradePeriodTime>();
    public Map<Short, HTradePeriodTime> vTime = null;
    public long lCurTime = 0;

    public HPeriodRsp() {
    }

    /**
     * Both values are stored as given; a null map omits tag 1.
     */
    public HPeriodRsp(Map<Short, HTradePeriodTime> vTime, long lCurTime) {
        this.vTime = vTime;
        this.lCurTime = lCurTime;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (this.vTime != null) {
            jceOutputStream.write(this.vTime, 1);
        }
        jceOutputStream.write(this.lCurTime, 2);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.vTime = jceInputStream.read(cache_vTime, 1, false);
        this.lCurTime = jceInputStream.read(this.lCurTime, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int n) {
    }

    static {
        // This single entry gives read a sample Short key and HTradePeriodTime value to decode
        // with.
        Short sh = 0;
        HTradePeriodTime hTradePeriodTime = new HTradePeriodTime();
        cache_vTime.put(sh, hTradePeriodTime);
    }
}
