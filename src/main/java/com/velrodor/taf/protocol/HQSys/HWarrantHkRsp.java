/*
 * Response wrapper carrying one HWarrantHkData at tag 1. writeTo omits it when null, and readFrom
 * decodes it as an optional field, using a shared static prototype to know which nested struct to
 * build.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HWarrantHkRsp extends JceStruct
{
    public HWarrantHkData stStock = null;

    public HWarrantHkRsp()
    {    
    }

    public HWarrantHkRsp(HWarrantHkData stStock)
    {
        this.stStock = stStock;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.stStock)
        {
            _os.write(stStock, 1);
        }
        _os.resumePrecision();
    }

    /**
     * Prototype instance handed to the stream so it knows which struct type to decode at tag 1.
     */
    static HWarrantHkData cache_stStock = new HWarrantHkData();

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.stStock = _is.read(cache_stStock, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
