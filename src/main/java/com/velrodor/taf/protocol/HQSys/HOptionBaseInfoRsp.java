/*
 * Response that wraps an array of HOptionBaseInfo records under tag 0. writeTo emits the array
 * only when it is non-null. readFrom reads it back as optional, using a one-element prototype
 * array for the element type.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionBaseInfoRsp extends JceStruct
{
    /**
     * Built in the static block with a single default HOptionBaseInfo and shared by all instances;
     * readFrom passes it to read to describe the element type for tag 0.
     */
    static HOptionBaseInfo[] cache_vBaseInfo;
    public HOptionBaseInfo vBaseInfo[];

    public HOptionBaseInfoRsp()
    {
        vBaseInfo = null;
    }

    public HOptionBaseInfoRsp(HOptionBaseInfo vBaseInfo[])
    {
        this.vBaseInfo = null;
        this.vBaseInfo = vBaseInfo;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.savePrecision(_jce_double_precision_);
        if(vBaseInfo != null)
            jceoutputstream.write(vBaseInfo, 0);
        jceoutputstream.resumePrecision();
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        jceinputstream.saveResetPrecision();
        vBaseInfo = jceinputstream.read(cache_vBaseInfo, 0, false);
        _jce_double_precision_ = jceinputstream.readResumePrecision();
    }

    public void display(StringBuilder stringbuilder, int i)
    {
    }

    static 
    {
        cache_vBaseInfo = (new HOptionBaseInfo[] {
            new HOptionBaseInfo()
        });
    }
}
