/*
 * Encodes a paged request: the string sBusId at tag 0, then int iStartDate, int iPageSize and
 * boolean bIsRefresh at tags 1 to 3. writeTo leaves out a null sBusId but always writes the three
 * primitives. readFrom reads the four tags in the same order.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetNewsFlashAllAppReq extends JceStruct
{

    public String sBusId = "";

    public int iStartDate = 0;

    public int iPageSize = 0;

    /**
     * Defaults to true, so a request built with the no-argument constructor sends true at tag 3.
     */
    public boolean bIsRefresh = true;

    public GetNewsFlashAllAppReq()
    {
    }

    public GetNewsFlashAllAppReq(String sBusId, int iStartDate, int iPageSize, boolean bIsRefresh)
    {
        this.sBusId = sBusId;
        this.iStartDate = iStartDate;
        this.iPageSize = iPageSize;
        this.bIsRefresh = bIsRefresh;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId)
        {
            jceOutputStream.write(sBusId, 0);
        }
        // Primitives are written unconditionally, so a default request sends 0, 0 and true for
        // tags 1 to 3.
        jceOutputStream.write(iStartDate, 1);
        jceOutputStream.write(iPageSize, 2);
        jceOutputStream.write(bIsRefresh, 3);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        sBusId = jceInputStream.readString(0, false);
        iStartDate = jceInputStream.read(iStartDate, 1, false);
        iPageSize = jceInputStream.read(iPageSize, 2, false);
        bIsRefresh = jceInputStream.read(bIsRefresh, 3, false);
        // Saves the precision value returned at the end of the read for the next writeTo, which
        // passes it to savePrecision.
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
