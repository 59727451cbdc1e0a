/*
 * Carries a return code, a message and a map from String to an array of StockInfo, under tags 0, 1
 * and 2. writeTo drops a null sMsg or a null mData. readFrom decodes the map through the static
 * cache_mData. Its one entry holds a one-element StockInfo array, so the reader has both the map
 * type and the array type.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetLeadingStockRsp extends JceStruct
{
    public int iRet = 0;

    public String sMsg = "";
    public Map<String,StockInfo[]> mData = null;

    public GetLeadingStockRsp()
    {
    }

    public GetLeadingStockRsp(int iRet, String sMsg, Map<String,StockInfo[]> mData)
    {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.mData = mData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(iRet, 0);
        if (null != sMsg)
        {
            jceOutputStream.write(sMsg, 1);
        }
        if (null != mData)
        {
            jceOutputStream.write(mData, 2);
        }
        jceOutputStream.resumePrecision();
    }

    /**
     * Static and shared by every instance; readFrom uses it as the template for tag 2.
     */
    static Map<String,StockInfo[]> cache_mData = new HashMap<String, StockInfo[]>();

    /**
     * Builds the nested template when the class loads: an array holding one StockInfo, stored as
     * the map's only entry.
     */
    static
    {
        StockInfo[] stKey = new StockInfo[1];
        StockInfo stockInfo = new StockInfo();
        stKey[0] = stockInfo;
        cache_mData.put("", stKey);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        iRet = jceInputStream.read(iRet, 0, false);
        sMsg = jceInputStream.readString(1, false);
        mData = jceInputStream.read(cache_mData, 2, false);
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
