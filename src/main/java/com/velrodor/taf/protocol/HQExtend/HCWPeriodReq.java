/*
 * Request carrying only an optional HHeaderInfo struct under tag 0, read through a shared
 * prototype instance and written only when set.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCWPeriodReq extends JceStruct {
    static HHeaderInfo cache_stHeader;
    public HHeaderInfo stHeader = null;

    public HCWPeriodReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        // cache_stHeader, built once in the static block, tells the reader which struct type to
        // decode. Class initialization runs that block before the first readFrom can use it.
        this.stHeader = jceInputStream.readStruct(cache_stHeader, 0, false);
        _jce_double_precision_ = jceInputStream.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        if (null != this.stHeader) {
            jceOutputStream.writeStruct(this.stHeader, 0);
        }
        jceOutputStream.endWrite();
    }

    public HCWPeriodReq(HHeaderInfo stHeader) {
        this.stHeader = stHeader;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        cache_stHeader = new HHeaderInfo();
    }
}
