/*
 * Request pairing a header struct with a code string, encoded as JCE tags 0 and 1. writeTo skips
 * whichever field is null, and readFrom reads both tags as optional, with a shared blank header
 * built in the static block as the template for tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HAllOrderPerspReq extends JceStruct
{
    static HeaderInfo cache_stHeader;

    public HeaderInfo stHeader;

    public String sCode;

    public HAllOrderPerspReq()
    {
        this.stHeader = null;
        // sCode defaults to the empty string, not null, so a default request still carries tag 1.
        this.sCode = "";
    }

    public HAllOrderPerspReq(final HeaderInfo stHeader, final String sCode)
    {
        this.stHeader = null;
        this.sCode = "";
        this.stHeader = stHeader;
        this.sCode = sCode;
    }

    @Override
    public void writeTo(final JceOutputStream jceos)
    {
        // Saving precision first and resuming it last brackets both writes; any new field must be
        // written between them.
        jceos.savePrecision(this._jce_double_precision_);
        if (null != this.stHeader)
        {
            jceos.write(this.stHeader, 0);
        }
        if (null != this.sCode)
        {
            jceos.write(this.sCode, 1);
        }
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        this.stHeader = jceis.read(HAllOrderPerspReq.cache_stHeader, 0, false);
        this.sCode = jceis.readString(1, false);
        this._jce_double_precision_=jceis.readResumePrecision();
    }

    @Override
    public void display(final StringBuilder _os, final int _level)
    {
    }

    static
    {
        HAllOrderPerspReq.cache_stHeader = new HeaderInfo();
    }
}
