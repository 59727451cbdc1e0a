/*
 * Carries a header at tag 0 and an int at tag 1, and serializes them through the tagged stream.
 * The header is written only when not null, while the int is always written. readFrom reads both
 * as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 终端信息请求
 */
public final class HCltInfoReq extends JceStruct {
    /**
     * 包头信息
     */
    public HeaderInfo stHeader = null;

    /**
     * SDK版本号
     */
    public int iSdkVer = 0;

    /**
     * Constructor.
     */
    public HCltInfoReq() {
    }

    /**
     * Constructor.
     *
     * @param stHeader 包头信息
     * @param iSdkVer  SDK版本号
     */
    public HCltInfoReq(HeaderInfo stHeader, int iSdkVer) {
        this.stHeader = stHeader;
        this.iSdkVer = iSdkVer;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (stHeader != null) {
            jceOutputStream.write(stHeader, 0);
        }
        // Zero is written too; an int field is never skipped.
        jceOutputStream.write(this.iSdkVer, 1);
        jceOutputStream.resumePrecision();
    }

    /**
     * Shared static template passed to read so that tag 0 decodes as a HeaderInfo.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.stHeader = jceInputStream.read(cache_stHeader, 0, false);
        this.iSdkVer = jceInputStream.read(this.iSdkVer, 1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
