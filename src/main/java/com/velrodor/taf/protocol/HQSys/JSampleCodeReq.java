/*
 * Request struct with an optional HeaderInfo at tag 0 and a long at tag 1. writeTo always writes
 * the long, even when it is 0, and readFrom reads both tags as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JSampleCodeReq extends JceStruct
{
    public HeaderInfo stHeader = null;
    /**
     * Written on every call to writeTo. On read, the current value is the fallback, which is 0 for
     * a new instance.
     */
    public long num = 0L;

    public JSampleCodeReq()
    {    
    }

    public JSampleCodeReq(HeaderInfo stHeader, long num)
    {
        this.stHeader = stHeader;
        this.num = num;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.stHeader)
        {
            _os.write(stHeader, 0);
        }
        _os.write(num, 1);
        _os.resumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.num = _is.read(num, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
