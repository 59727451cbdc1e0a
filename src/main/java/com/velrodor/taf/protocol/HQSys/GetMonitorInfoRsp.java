/*
 * Response carrying per-market monitor info keyed by short, a map of integer keys to long values,
 * and two float usage figures, encoded as JCE tags 0 to 3. The two maps are written only when
 * non-null, while the floats are always written, so a freshly built instance still emits tags 2
 * and 3 with 0.0. readFrom reads all four tags as optional, using the templates made in the static
 * block.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetMonitorInfoRsp extends JceStruct
{
    static Map<Short, MarketMonitorInfo> cache_mapMarketInfo;
    static Map<Integer, Long> cache_mapOnlines;

    public Map<Short, MarketMonitorInfo> mapMarketInfo;

    public Map<Integer, Long> mapOnlines;

    public float cpuUse;

    public float diskUse;

    public GetMonitorInfoRsp()
    {
        this.mapMarketInfo = null;
        this.mapOnlines = null;
        this.cpuUse = 0.0f;
        this.diskUse = 0.0f;
    }

    public GetMonitorInfoRsp(final Map<Short, MarketMonitorInfo> mapMarketInfo, final Map<Integer, Long> mapOnlines, final float cpuUse, final float diskUse)
    {
        this.mapMarketInfo = null;
        this.mapOnlines = null;
        this.cpuUse = 0.0f;
        this.diskUse = 0.0f;
        this.mapMarketInfo = mapMarketInfo;
        this.mapOnlines = mapOnlines;
        this.cpuUse = cpuUse;
        this.diskUse = diskUse;
    }

    @Override
    public void writeTo(final JceOutputStream jceos)
    {
        jceos.savePrecision(this._jce_double_precision_);
        if (null != this.mapMarketInfo)
        {
            jceos.write(this.mapMarketInfo, 0);
        }
        if (null != this.mapOnlines)
        {
            jceos.write(this.mapOnlines, 1);
        }
        // Primitive floats cannot be null, so there is no guard and tags 2 and 3 appear on every
        // write.
        jceos.write(this.cpuUse, 2);
        jceos.write(this.diskUse, 3);
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        this.mapMarketInfo = (Map) jceis.read(GetMonitorInfoRsp.cache_mapMarketInfo, 0, false);
        this.mapOnlines = (Map) jceis.read(GetMonitorInfoRsp.cache_mapOnlines, 1, false);
        // The current value is passed in as the read default; after the default constructor that
        // is 0.0f.
        this.cpuUse = jceis.read(this.cpuUse, 2, false);
        this.diskUse = jceis.read(this.diskUse, 3, false);
        this._jce_double_precision_=jceis.readResumePrecision();
    }

    @Override
    public void display(final StringBuilder _os, final int _level)
    {
    }

    /**
     * Each template map holds one dummy entry (0 to a blank MarketMonitorInfo, 0 to 0L) so read
     * can tell the key and value types.
     */
    static
    {
        (GetMonitorInfoRsp.cache_mapMarketInfo = new HashMap<Short, MarketMonitorInfo>()).put((short) 0, new MarketMonitorInfo());
        (GetMonitorInfoRsp.cache_mapOnlines = new HashMap<Integer, Long>()).put(0, 0L);
    }
}
