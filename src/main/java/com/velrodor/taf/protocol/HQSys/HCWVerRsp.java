/*
 * Wraps an array of HCWVerData and carries it through the tagged stream at tag 1; tag 0 is never
 * used. A null array writes nothing, and readFrom treats tag 1 as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 版本回包
 */
public final class HCWVerRsp extends JceStruct {
    /**
     * 版本信息
     */
    public HCWVerData[] vInfo = null;

    /**
     * Constructor.
     */
    public HCWVerRsp() {
    }

    /**
     * Constructor.
     *
     * @param vInfo 版本信息
     */
    public HCWVerRsp(HCWVerData[] vInfo) {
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
     * One-element template array shared by all instances; read uses it only to know the element
     * type.
     */
    static HCWVerData[] cache_vInfo = new HCWVerData[]{new HCWVerData()};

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
