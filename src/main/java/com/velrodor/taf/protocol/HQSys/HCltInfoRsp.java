/*
 * Holds a single int status and serializes it at tag 1, with tag 0 unused. writeTo always writes
 * it and readFrom reads it as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 终端信息接口回包
 */
public final class HCltInfoRsp extends JceStruct {
    /**
     * 状态代码
     */
    public int eStatus = 0;

    /**
     * Constructor.
     */
    public HCltInfoRsp() {
    }

    /**
     * Constructor.
     *
     * @param eStatus 状态代码
     */
    public HCltInfoRsp(int eStatus) {
        this.eStatus = eStatus;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Tag 1 here must match the tag readFrom uses.
        jceOutputStream.write(this.eStatus, 1);
        jceOutputStream.resumePrecision();
    }

    static int cache_eStatus;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // The current value is the default argument passed to read, which selects its int
        // overload.
        this.eStatus = jceInputStream.read(this.eStatus, 1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
