/*
 * Request that carries only a HeaderInfo under tag 0. writeTo skips the tag when stHeader is null,
 * and readFrom reads it as optional; the stream's precision is saved and restored around each
 * pass.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionBaseInfoReq extends JceStruct
{
    /**
     * Shared prototype, built once in the static block and handed to read to describe the struct
     * type expected at tag 0.
     */
    static HeaderInfo cache_stHeader;
    public HeaderInfo stHeader;

    public HOptionBaseInfoReq()
    {
        stHeader = null;
    }

    public HOptionBaseInfoReq(HeaderInfo stHeader)
    {
        this.stHeader = null;
        this.stHeader = stHeader;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.savePrecision(_jce_double_precision_);
        if(stHeader != null)
            jceoutputstream.write(stHeader, 0);
        jceoutputstream.resumePrecision();
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        jceinputstream.saveResetPrecision();
        stHeader = jceinputstream.read(cache_stHeader, 0, false);
        _jce_double_precision_ = jceinputstream.readResumePrecision();
    }

    public void display(StringBuilder stringbuilder, int i)
    {
    }

    static 
    {
        cache_stHeader = new HeaderInfo();
    }
}
