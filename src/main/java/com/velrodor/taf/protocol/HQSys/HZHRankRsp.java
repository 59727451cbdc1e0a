/*
 * Response holding an array of HZHRankData at tag 1. A null array is not written, and readFrom
 * decodes the list as an optional field.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HZHRankRsp extends JceStruct
{
    public HZHRankData vRank[] = null;

    public HZHRankRsp()
    {    
    }

    public HZHRankRsp(HZHRankData[] vRank)
    {
        this.vRank = vRank;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.vRank)
        {
            _os.write(vRank, 1);
        }
        _os.resumePrecision();
    }

    /**
     * One-element sample array whose element tells the JCE reader the element type. The static
     * block below fills it before any read takes place.
     */
    static HZHRankData cache_vRank[] = new HZHRankData[1];
    static
    {
        HZHRankData data = new HZHRankData();
        cache_vRank[0] = data;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.vRank = _is.read(cache_vRank, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
