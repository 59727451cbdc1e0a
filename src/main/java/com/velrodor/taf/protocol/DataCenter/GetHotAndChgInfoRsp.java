/*
 * Holds a return code, a message and a map from String to HotAndChgInfo under tags 0, 1 and 2.
 * writeTo skips a null sMsg or a null mData. readFrom reads the map using the static cache_mData,
 * whose single entry supplies the key and value types.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetHotAndChgInfoRsp extends JceStruct
{
    public int iRet = 0;

    public String sMsg = "";
    public Map<String,HotAndChgInfo> mData = null;

    public GetHotAndChgInfoRsp()
    {
    }

    public GetHotAndChgInfoRsp(int iRet, String sMsg, Map<String,HotAndChgInfo> mData)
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
     * Static, so one map is shared by every GetHotAndChgInfoRsp; readFrom passes it as the
     * template for the read at tag 2.
     */
    static Map<String,HotAndChgInfo> cache_mData = new HashMap<String, HotAndChgInfo>();

    /**
     * Puts one placeholder entry in the map when the class loads, so the template carries a
     * HotAndChgInfo value for the reader to model.
     */
    static
    {
        HotAndChgInfo stKey = new HotAndChgInfo();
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
