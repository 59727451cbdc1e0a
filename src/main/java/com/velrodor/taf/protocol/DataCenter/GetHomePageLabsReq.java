/*
 * Encodes two strings, sBusId at tag 0 and sXua at tag 1, as a JCE struct. writeTo omits either
 * one when null, and readFrom restores each from the same tag.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetHomePageLabsReq extends JceStruct
{

    public String sBusId = "";

    public String sXua = "";

    public GetHomePageLabsReq()
    {
    }

    public GetHomePageLabsReq(String sBusId, String sXua)
    {
        this.sBusId = sBusId;
        this.sXua = sXua;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        // The save at the start and the resume at the end must stay paired around the field writes
        // so that the stream's precision setting is restored.
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId)
        {
            jceOutputStream.write(sBusId, 0);
        }
        if (null != sXua)
        {
            jceOutputStream.write(sXua, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        sBusId = jceInputStream.readString(0, false);
        sXua = jceInputStream.readString(1, false);
        // Keeps the precision value returned as the read finishes, which the next writeTo hands to
        // savePrecision.
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
