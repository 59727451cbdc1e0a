/*
 * Wraps an array of HCQCX entries and carries it through the tagged stream at tag 1; no tag 0 is
 * written or read. A null array is left out on write, and readFrom reads tag 1 as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 除权除息回包
 */
public final class HCQCXRsp extends JceStruct {
    /**
     * 除权除息信息
     */
    public HCQCX[] vInfo = null;

    /**
     * Constructor.
     */
    public HCQCXRsp() {
    }

    /**
     * Constructor.
     *
     * @param vInfo 除权除息信息
     */
    public HCQCXRsp(HCQCX[] vInfo) {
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
     * One-element array shared by all instances and passed to read only as the element-type
     * template.
     */
    static HCQCX[] cache_vInfo = new HCQCX[]{new HCQCX()};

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
