/*
 * Holds an array of SCWData and moves it through the tagged stream at tag 1. It is skipped on
 * write when null and read back as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 可转债数据
 */
public final class HCWDataRsp extends JceStruct {

    /**
     * May be null, in which case writeTo emits nothing for tag 1.
     */
    public SCWData[] vInfo = null;

    public HCWDataRsp() {
    }

    public HCWDataRsp(SCWData[] vInfo) {
        this.vInfo = vInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (vInfo != null) {
            jceOutputStream.write(vInfo, 1);
        }
        jceOutputStream.resumePrecision();
    }

    /**
     * Template array whose single element only tells read what type to decode; it is shared across
     * instances.
     */
    static SCWData[] cache_vInfo = new SCWData[]{new SCWData()};

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.vInfo = jceInputStream.read(cache_vInfo, 1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
