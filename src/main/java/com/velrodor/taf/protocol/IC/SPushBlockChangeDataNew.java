/*
 * Carries a map from int keys to SBlockChange arrays under JCE tag 1. writeTo omits the tag when
 * mData is null. readFrom reads it as optional and passes cache_mData so the stream knows both the
 * key type and the array element type. It then casts the untyped result back to the field's map
 * type.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SPushBlockChangeDataNew extends JceStruct
{

    public SPushBlockChangeDataNew()
    {
        mData = null;
    }

    public SPushBlockChangeDataNew(Map<Integer, SBlockChange[]> mData)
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

    static Map<Integer, SBlockChange[]> cache_mData;
    public Map<Integer, SBlockChange[]> mData;

    /**
     * Builds the template once at class load: one entry, key 0 mapped to a one-element
     * SBlockChange array, which is enough to show both the key type and the value type.
     */
    static 
    {
        cache_mData = new HashMap<>();
        int key = 0;
        SBlockChange changes[] = new SBlockChange[1];
        changes[0] = new SBlockChange();
        cache_mData.put(Integer.valueOf(key), changes);
    }
}
