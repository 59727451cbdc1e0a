/*
 * Carries a map from int keys to SShortLineStrategyNew arrays under JCE tag 1. A null mData is
 * omitted by writeTo. readFrom reads tag 1 as optional through the cache_mData template and casts
 * the untyped result back to the declared map type.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SPushShortLineData extends JceStruct
{

    public SPushShortLineData()
    {
        mData = null;
    }

    public SPushShortLineData(Map<Integer, SShortLineStrategyNew[]> mData)
    {
        this.mData = null;
        this.mData = mData;
    }

    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.savePrecision(_jce_double_precision_);
        if(mData != null)
            outputStream.write(mData, 1);
        outputStream.resumePrecision();
    }

    public void readFrom(JceInputStream inputStream)
    {
        inputStream.saveResetPrecision();
        mData = (Map)inputStream.read(cache_mData, 1, false);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level)
    {
    }

    static Map<Integer, SShortLineStrategyNew[]> cache_mData;
    public Map<Integer, SShortLineStrategyNew[]> mData;

    /**
     * Built once at class load: one entry mapping an Integer key to a one-element
     * SShortLineStrategyNew array, which gives the decoder both the key type and the value element
     * type.
     */
    static 
    {
        cache_mData = new HashMap<>();
        int key = 0;
        SShortLineStrategyNew strategies[] = new SShortLineStrategyNew[1];
        strategies[0] = new SShortLineStrategyNew();
        cache_mData.put(Integer.valueOf(key), strategies);
    }
}
