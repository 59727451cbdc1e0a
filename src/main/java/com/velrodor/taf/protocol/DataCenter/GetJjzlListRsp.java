/*
 * Holds a reply made of a return code, a message, an array of Jjzl and two more strings, tagged 0
 * to 4. writeTo writes iRet every time and writes each object field only when it is non-null.
 * readFrom reads the five tags in the same order, using the static one-element cache_vList to
 * decode the array.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetJjzlListRsp extends JceStruct
{
    public int iRet = 0;

    public String sMsg = "";
    public Jjzl[] vList = null;

    /**
     * sSumPrice and sRingRatio are kept as strings and carried as strings at tags 3 and 4; no
     * numeric conversion happens in this class.
     */
    public String sSumPrice = "";

    public String sRingRatio = "";

    public GetJjzlListRsp()
    {
    }

    public GetJjzlListRsp(int iRet, String sMsg, Jjzl[] vList, String sSumPrice, String sRingRatio)
    {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vList = vList;
        this.sSumPrice = sSumPrice;
        this.sRingRatio = sRingRatio;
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
        if (null != vList)
        {
            jceOutputStream.write(vList, 2);
        }
        if (null != sSumPrice)
        {
            jceOutputStream.write(sSumPrice, 3);
        }
        if (null != sRingRatio)
        {
            jceOutputStream.write(sRingRatio, 4);
        }
        jceOutputStream.resumePrecision();
    }

    /**
     * Shared by all instances; the static block below places one Jjzl in it so the reader has an
     * element to model for tag 2.
     */
    static Jjzl[] cache_vList = new Jjzl[1];

    static
    {
        Jjzl jjzl = new Jjzl();
        cache_vList[0] = jjzl;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        iRet = jceInputStream.read(iRet, 0, false);
        sMsg = jceInputStream.readString(1, false);
        vList = jceInputStream.read(cache_vList, 2, false);
        // These two reads come after the array, matching the tag order in writeTo.
        sSumPrice = jceInputStream.readString(3, false);
        sRingRatio = jceInputStream.readString(4, false);
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
