/*
 * Encodes a range given by two strings, plus an array of strings. Unlike the other structs here,
 * its tags run from 1 to 3, and nothing is written or read at tag 0. writeTo omits any null field,
 * and readFrom reads tags 1, 2 and 3 in order, using the static cache_vPlateCodeList as the
 * template for the string array.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetLeadingStockReq extends JceStruct
{

    public String sStartDate = "";

    public String sEndDate = "";

    /**
     * Null by default, so tag 3 is absent from the output unless a list is set.
     */
    public String[] vPlateCodeList = null;

    public GetLeadingStockReq()
    {
    }

    public GetLeadingStockReq(String sStartDate, String sEndDate, String[] vPlateCodeList)
    {
        this.sStartDate = sStartDate;
        this.sEndDate = sEndDate;
        this.vPlateCodeList = vPlateCodeList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Tag numbering begins at 1 here, and any change must be mirrored in readFrom.
        if (null != sStartDate)
        {
            jceOutputStream.write(sStartDate, 1);
        }
        if (null != sEndDate)
        {
            jceOutputStream.write(sEndDate, 2);
        }
        if (null != vPlateCodeList)
        {
            jceOutputStream.write(vPlateCodeList, 3);
        }
        jceOutputStream.resumePrecision();
    }

    /**
     * Shared single-element array; its one string, set when the class loads, gives the reader the
     * element type for tag 3.
     */
    static String[] cache_vPlateCodeList = new String[1];

    static
    {
        cache_vPlateCodeList[0] = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        sStartDate = jceInputStream.readString(1, false);
        sEndDate = jceInputStream.readString(2, false);
        vPlateCodeList = jceInputStream.read(cache_vPlateCodeList, 3, false);
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
