/*
 * Request with a header struct at tag 0 and a password string at tag 1, serialized to and from the
 * JCE stream. Null fields are left out on write, and both tags are read as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetMonitorInfoReq extends JceStruct
{
    static HeaderInfo cache_stHeader;

    public HeaderInfo stHeader;

    public String sPassword;

    public GetMonitorInfoReq()
    {
        this.stHeader = null;
        // The no-argument constructor starts the string as empty rather than null, so a default
        // instance still writes tag 1.
        this.sPassword = "";
    }

    public GetMonitorInfoReq(final HeaderInfo stHeader, final String sPassword)
    {
        this.stHeader = null;
        this.sPassword = "";
        this.stHeader = stHeader;
        this.sPassword = sPassword;
    }

    @Override
    public void writeTo(final JceOutputStream jceos)
    {
        jceos.savePrecision(this._jce_double_precision_);
        if (null != this.stHeader)
        {
            jceos.write(this.stHeader, 0);
        }
        if (null != this.sPassword)
        {
            jceos.write(this.sPassword, 1);
        }
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        this.stHeader = jceis.read(GetMonitorInfoReq.cache_stHeader, 0, false);
        this.sPassword = jceis.readString(1, false);
        this._jce_double_precision_=jceis.readResumePrecision();

    }

    @Override
    public void display(final StringBuilder _os, final int _level)
    {
    }

    static
    {
        // The blank header is only a type template handed to read at tag 0; it is created once and
        // shared by all instances.
        GetMonitorInfoReq.cache_stHeader = new HeaderInfo();
    }
}
