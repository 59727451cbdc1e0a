/*
 * Response carrying an array of HBKLedData rankings under JCE tag 1, with tag 0 unused. A null
 * array is left out on write, and readFrom reads tag 1 as optional with a one-element template
 * array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBKLedRsp extends JceStruct
{
    static HBKLedData[] cache_vRank;

    public HBKLedData[] vRank;

    public HBKLedRsp()
    {
        this.vRank = null;
    }

    public HBKLedRsp(HBKLedData[] vRank)
    {
        this.vRank = null;
        this.vRank = vRank;
    }

    @Override
    public void writeTo(JceOutputStream jceos)
    {
        jceos.savePrecision(_jce_double_precision_);
        if (null != this.vRank)
        {
            jceos.write(this.vRank, 1);
        }
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        this.vRank = jceis.read(cache_vRank, 1, false);
        _jce_double_precision_ = jceis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

    static
    {
        // Building this blank HBKLedData also runs that class's static block, which prepares its
        // own HStockRankData template.
        HBKLedData tmp = new HBKLedData();
        (cache_vRank = new HBKLedData[1])[0] = tmp;
    }
}
