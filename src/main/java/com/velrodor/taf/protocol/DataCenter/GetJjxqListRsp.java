/*
 * Carries a return code at tag 0, a message at tag 1 and an array of Jjxq at tag 2. writeTo always
 * writes iRet and skips a null message or a null array. readFrom decodes the array with the static
 * single-element cache_vJjxqList as its template.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetJjxqListRsp extends JceStruct
{
    public int iRet = 0;

    public String sMsg = "";
    public Jjxq[] vJjxqList = null;

    public GetJjxqListRsp()
    {
    }

    public GetJjxqListRsp(int iRet, String sMsg, Jjxq[] vJjxqList)
    {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vJjxqList = vJjxqList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // iRet is an int, so it is written even when 0, while the object fields below are guarded
        // against null.
        jceOutputStream.write(iRet, 0);
        if (null != sMsg)
        {
            jceOutputStream.write(sMsg, 1);
        }
        if (null != vJjxqList)
        {
            jceOutputStream.write(vJjxqList, 2);
        }
        jceOutputStream.resumePrecision();
    }

    /**
     * Shared across instances; its one Jjxq, set in the static block, models the element type for
     * tag 2.
     */
    static Jjxq[] cache_vJjxqList = new Jjxq[1];

    static
    {
        Jjxq jjxq = new Jjxq();
        cache_vJjxqList[0] = jjxq;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        iRet = jceInputStream.read(iRet, 0, false);
        sMsg = jceInputStream.readString(1, false);
        vJjxqList = jceInputStream.read(cache_vJjxqList, 2, false);
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
