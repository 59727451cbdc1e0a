/*
 * Encodes and decodes a list reply: a return code at tag 0, a message at tag 1, an array of Ggyl
 * at tag 2 and an end flag at tag 3. A null message or a null array is left out on write. readFrom
 * uses the static one-element cache_vList array as the template for the array at tag 2.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetGgylListRsp extends JceStruct
{
    public int iRet = 0;

    public String sMsg = "";
    public Ggyl[] vList = null;
    /**
     * Written at tag 3 on every writeTo, since a boolean is never null.
     */
    public boolean bIsEnd = true;

    public GetGgylListRsp()
    {
    }

    public GetGgylListRsp(int iRet, String sMsg, Ggyl[] vList, boolean bIsEnd)
    {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vList = vList;
        this.bIsEnd = bIsEnd;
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
        jceOutputStream.write(bIsEnd, 3);
        jceOutputStream.resumePrecision();
    }

    /**
     * Holds one Ggyl so the array read at tag 2 has an element instance to model; the array is
     * shared by all instances.
     */
    static Ggyl[] cache_vList = new Ggyl[1];

    /**
     * Runs once when the class loads, filling the single slot before any readFrom can use the
     * array.
     */
    static
    {
        Ggyl ggyl = new Ggyl();
        cache_vList[0] = ggyl;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        iRet = jceInputStream.read(iRet, 0, false);
        sMsg = jceInputStream.readString(1, false);
        vList = jceInputStream.read(cache_vList, 2, false);
        bIsEnd = jceInputStream.read(bIsEnd, 3, false);
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
