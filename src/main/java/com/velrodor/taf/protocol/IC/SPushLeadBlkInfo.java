/*
 * Carries a map from int keys to SLeadBlkInfo arrays under JCE tag 1. writeTo omits the tag when
 * mData is null. readFrom decodes it as optional, with the static cache_mData giving the key type
 * and the array element type, and casts the result back to the typed map.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SPushLeadBlkInfo extends JceStruct
{

    public SPushLeadBlkInfo()
    {
        mData = null;
    }

    public SPushLeadBlkInfo(Map<Integer, SLeadBlkInfo[]> mData)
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

    static Map<Integer, SLeadBlkInfo[]> cache_mData;
    public Map<Integer, SLeadBlkInfo[]> mData;

    /**
     * Runs once at class load and puts a single entry in the template: an Integer key mapped to a
     * one-element SLeadBlkInfo array.
     */
    static 
    {
        cache_mData = new HashMap<>();
        int key = 0;
        SLeadBlkInfo infos[] = new SLeadBlkInfo[1];
        infos[0] = new SLeadBlkInfo();
        cache_mData.put(Integer.valueOf(key), infos);
    }
}
