/*
 * Carries only a header, written at tag 0 when not null and read back from tag 0 as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 版本请求
 */
public final class HCWVerReq extends JceStruct {
    /**
     * 包头
     */
    public HeaderInfo stHeader = null;


    /**
     * Constructor.
     */
    public HCWVerReq() {
    }

    /**
     * Constructor.
     *
     * @param stHeader 包头
     */
    public HCWVerReq(HeaderInfo stHeader) {
        this.stHeader = stHeader;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // With a null header, writeTo emits nothing except the precision bracketing.
        if (stHeader != null) {
            jceOutputStream.write(stHeader, 0);
        }
        jceOutputStream.resumePrecision();
    }

    /**
     * Shared static instance handed to read as the type template for tag 0.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = jceInputStream.read(cache_stHeader, 0, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
