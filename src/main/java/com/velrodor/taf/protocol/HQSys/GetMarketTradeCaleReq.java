/*
 * Carries a request made of a header struct and an array of market units, encoded to and decoded
 * from the JCE tagged binary format. writeTo emits each field under a fixed tag only when it is
 * non-null, and readFrom reads the same tags back as optional, so both methods must keep tags 0
 * and 1 in step.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetMarketTradeCaleReq extends JceStruct
{
    static HeaderInfo cache_stHeader;
    static MarketTradeCaleUnit[] cache_vMarketUnit;

    public HeaderInfo stHeader;

    public MarketTradeCaleUnit[] vMarketUnit;

    public GetMarketTradeCaleReq()
    {
        stHeader = null;
        vMarketUnit = null;
    }

    public GetMarketTradeCaleReq(HeaderInfo stHeader, MarketTradeCaleUnit[] vMarketUnit)
    {
        this.stHeader = null;
        this.vMarketUnit = null;
        this.stHeader = stHeader;
        this.vMarketUnit = vMarketUnit;
    }

    @Override
    public void writeTo(JceOutputStream jceos)
    {
        // The precision save here and the resume at the end must stay paired around all field
        // writes, and readFrom mirrors the pair with saveResetPrecision and readResumePrecision.
        jceos.savePrecision(_jce_double_precision_);
        if (null != this.stHeader)
        {
            jceos.write(this.stHeader, 0);
        }
        if (null != this.vMarketUnit)
        {
            jceos.write(this.vMarketUnit, 1);
        }
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        this.stHeader = jceis.read(cache_stHeader, 0, false);
        this.vMarketUnit = jceis.read(cache_vMarketUnit, 1, false);
        _jce_double_precision_ = jceis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

    /**
     * Builds the type templates once per class load: a blank header and a one-element unit array,
     * which readFrom passes to read so the decoder knows what to build at tags 0 and 1.
     */
    static
    {
        cache_stHeader = new HeaderInfo();
        MarketTradeCaleUnit tmp = new MarketTradeCaleUnit();
        (cache_vMarketUnit = new MarketTradeCaleUnit[1])[0] = tmp;
    }
}
