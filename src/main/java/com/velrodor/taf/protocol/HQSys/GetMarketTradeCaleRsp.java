/*
 * Holds a response that maps short keys to arrays of TradeCale records and moves it through the
 * JCE stream under tag 0. A null map is not written at all, and reading treats tag 0 as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetMarketTradeCaleRsp extends JceStruct
{
    static Map<Short, TradeCale[]> cache_mapTradeCale;

    public Map<Short, TradeCale[]> mapTradeCale;

    public GetMarketTradeCaleRsp()
    {
        this.mapTradeCale = null;
    }

    public GetMarketTradeCaleRsp(Map<Short, TradeCale[]> mapTradeCale)
    {
        this.mapTradeCale = null;
        this.mapTradeCale = mapTradeCale;
    }

    @Override
    public void writeTo(JceOutputStream jceos)
    {
        jceos.savePrecision(_jce_double_precision_);
        if (null != this.mapTradeCale)
        {
            jceos.write(this.mapTradeCale, 0);
        }
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        // The raw Map cast drops the generic check; the key and element types come only from the
        // template map built in the static block.
        this.mapTradeCale = (Map) jceis.read(cache_mapTradeCale, 0, false);
        _jce_double_precision_ = jceis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

    /**
     * The template holds one entry, key 0 to a one-element array, so read sees both the key type
     * and the array element type.
     */
    static
    {
        (cache_mapTradeCale = new HashMap<Short, TradeCale[]>()).put((short) 0, new TradeCale[]{ new TradeCale() });
    }
}
