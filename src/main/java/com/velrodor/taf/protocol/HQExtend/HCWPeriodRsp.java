/*
 * Reply holding an optional array of HCWPeriodItem under tag 0, so each element goes through the
 * same tags 0 to 2 that HCWPeriodItem reads and writes.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCWPeriodRsp extends JceStruct {

    static HCWPeriodItem[] cache_vData;
    public HCWPeriodItem vData[] = null;

    public HCWPeriodRsp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        // The one-element cache_vData tells the reader the element class. An absent tag is allowed
        // since the read is optional.
        this.vData = jceInputStream.readStructArray(cache_vData, 0, false);
        _jce_double_precision_ = jceInputStream.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        // Null arrays are omitted, so a reader sees tag 0 as absent.
        if (null != this.vData) {
            jceOutputStream.writeStructArray(this.vData, 0);
        }
        jceOutputStream.endWrite();
    }

    public HCWPeriodRsp(HCWPeriodItem[] vData) {
        this.vData = vData;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    static {
        cache_vData = new HCWPeriodItem[1];
        cache_vData[0] = new HCWPeriodItem();
    }
}
