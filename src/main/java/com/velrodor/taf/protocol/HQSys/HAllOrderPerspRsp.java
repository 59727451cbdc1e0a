/*
 * Response holding a map from float keys to long values at JCE tag 0. The map is written only when
 * non-null and read back as optional, using a one-entry template map for its key and value types.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HAllOrderPerspRsp extends JceStruct
{
    static Map<Float, Long> cache_mapPrice2Vol;

    /**
     * Float keys compare by exact value, so a lookup must use exactly the float that was decoded,
     * for example 10.5f, not a value rounded from a different double.
     */
    public Map<Float, Long> mapPrice2Vol;

    public HAllOrderPerspRsp()
    {
        this.mapPrice2Vol = null;
    }

    public HAllOrderPerspRsp(final Map<Float, Long> mapPrice2Vol)
    {
        this.mapPrice2Vol = null;
        this.mapPrice2Vol = mapPrice2Vol;
    }

    @Override
    public void writeTo(final JceOutputStream jceos)
    {
        jceos.savePrecision(this._jce_double_precision_);
        if (null != this.mapPrice2Vol)
        {
            jceos.write(this.mapPrice2Vol, 0);
        }
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        this.mapPrice2Vol = (Map) jceis.read(HAllOrderPerspRsp.cache_mapPrice2Vol, 0, false);
        this._jce_double_precision_=jceis.readResumePrecision();
    }

    @Override
    public void display(final StringBuilder _os, final int _level)
    {
    }

    /**
     * The single entry 0.0f to 0L exists only to give read the key and value types.
     */
    static
    {
        (HAllOrderPerspRsp.cache_mapPrice2Vol = new HashMap<Float, Long>()).put(0.0f, 0L);
    }
}
