/*
 * Request body in the JCE tag format: writeTo emits an optional HeaderInfo at tag 0 and a string
 * code at tag 1, and readFrom decodes the same two tags. Both sides must keep these tag numbers in
 * step with the peer.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HWarrantHkReq extends JceStruct
{
    public HeaderInfo stHeader = null;
    public String sCode = "";

    public HWarrantHkReq()
    {    
    }

    public HWarrantHkReq(HeaderInfo stHeader, String sCode)
    {
        this.stHeader = stHeader;
        this.sCode = sCode;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        // A null object field is skipped, so tag 0 is then absent on the wire and the reader's
        // optional read has to cope with the missing header.
        if (null != this.stHeader)
        {
            _os.write(stHeader, 0);
        }
        if (null != this.sCode)
        {
            _os.write(sCode, 1);
        }
        _os.resumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.sCode = _is.readString(1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
