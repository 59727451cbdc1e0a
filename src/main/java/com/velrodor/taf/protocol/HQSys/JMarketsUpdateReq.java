/*
 * Request struct with an optional HeaderInfo at tag 0, a long at tag 1 and an int at tag 2.
 * writeTo always emits the long and the int, even at their defaults, and readFrom reads all three
 * tags as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JMarketsUpdateReq extends JceStruct
{
    public HeaderInfo stHeader = null;
    /**
     * Same type and tag number as lVersion in JMarketsUpdateRsp.
     */
    public long lVersion = 0L;
    /**
     * The default of 500 is sent whenever the caller does not set it. It is also the fallback
     * passed to the read when tag 2 is absent.
     */
    public int iSize = 500;

    public JMarketsUpdateReq()
    {    
    }

    public JMarketsUpdateReq(HeaderInfo stHeader, long lVersion, int iSize)
    {
        this.stHeader = stHeader;
        this.lVersion = lVersion;
        this.iSize = iSize;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.stHeader)
        {
            _os.write(stHeader, 0);
        }
        _os.write(lVersion, 1);
        _os.write(iSize, 2);
        _os.resumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.lVersion = _is.read(lVersion, 1, false);
        this.iSize = _is.read(iSize, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
