/*
 * Encodes a request made of a string at tag 0 and a nested StkCodeInfo struct at tag 1. writeTo
 * leaves out either field when it is null, and readFrom decodes the nested struct using the static
 * cache_stStkCodeInfo as its template.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetJjxqListReq extends JceStruct
{

    public String sBusId = "";

    /**
     * Null by default, so nothing is written at tag 1 unless this field is set.
     */
    public StkCodeInfo stStkCodeInfo = null;

    public GetJjxqListReq()
    {
    }

    public GetJjxqListReq(String sBusId, StkCodeInfo stStkCodeInfo)
    {
        this.sBusId = sBusId;
        this.stStkCodeInfo = stStkCodeInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId)
        {
            jceOutputStream.write(sBusId, 0);
        }
        if (null != stStkCodeInfo)
        {
            jceOutputStream.write(stStkCodeInfo, 1);
        }
        jceOutputStream.resumePrecision();
    }

    /**
     * One instance is shared by all requests and passed to the reader to name the struct type at
     * tag 1.
     */
    static StkCodeInfo cache_stStkCodeInfo = new StkCodeInfo();

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        sBusId = jceInputStream.readString(0, false);
        stStkCodeInfo = jceInputStream.read(cache_stStkCodeInfo, 1, false);
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
