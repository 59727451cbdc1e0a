/*
 * Wraps an array of HDDERank rows and carries it through the tagged stream at tag 1, with tag 0
 * unused. writeTo skips a null array, and readFrom reads tag 1 as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * DDE排名回包
 */
public final class HDDERankRsp extends JceStruct {
    /**
     * DDE排名结构的列表
     */
    public HDDERank[] vDDERank = null;

    /**
     * Constructor.
     */
    public HDDERankRsp() {
    }

    /**
     * Constructor.
     *
     * @param vDDERank DDE排名结构的列表
     */
    public HDDERankRsp(HDDERank[] vDDERank) {
        this.vDDERank = vDDERank;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // An empty array is still written; only null is skipped.
        if (vDDERank != null) {
            jceOutputStream.write(vDDERank, 1);
        }
        jceOutputStream.resumePrecision();
    }

    /**
     * One-element template array shared by all instances and passed to read so that it decodes
     * HDDERank elements.
     */
    static HDDERank[] cache_vDDERank = new HDDERank[]{new HDDERank()};

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.vDDERank = jceInputStream.read(cache_vDDERank, 1, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
