/*
 * Encodes the string sBusId at tag 0 and the int iType at tag 1. A null sBusId is left out while
 * iType is always written, and readFrom restores both from the same tags.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetJjzlListReq extends JceStruct
{

    public String sBusId = "";

    public int iType = 0;

    public GetJjzlListReq()
    {
    }

    public GetJjzlListReq(String sBusId, int iType)
    {
        this.sBusId = sBusId;
        this.iType = iType;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId)
        {
            jceOutputStream.write(sBusId, 0);
        }
        // Written even when 0, so a default request still carries tag 1.
        jceOutputStream.write(iType, 1);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        sBusId = jceInputStream.readString(0, false);
        iType = jceInputStream.read(iType, 1, false);
        // Stores the precision value returned at the end of the read, which the next writeTo
        // passes to savePrecision.
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
