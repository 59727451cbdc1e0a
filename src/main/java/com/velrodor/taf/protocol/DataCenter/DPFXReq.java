/*
 * Wraps a single string, sBusId, as a JCE struct under tag 0; writeTo omits it when null and
 * readFrom reads it back from the same tag.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class DPFXReq extends JceStruct
{

    public String sBusId = "";

    public DPFXReq()
    {
    }

    public DPFXReq(String sBusId)
    {
        this.sBusId = sBusId;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        // Save and resume bracket the single write so that the stream's precision setting is
        // restored afterwards.
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId)
        {
            jceOutputStream.write(sBusId, 0);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        sBusId = jceInputStream.readString(0, false);
        // The precision value handed back when the read ends is stored on this struct, and writeTo
        // later passes it to savePrecision.
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
