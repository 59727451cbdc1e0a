/*
 * Pairs a return code, a message and an int trade date with a nested DPFXInfo, encoded under tags
 * 0 to 3. writeTo always writes both ints but skips a null sMsg or a null stDPFXInfo. readFrom
 * decodes the same tags and uses the static cache_stDPFXInfo as the template for the nested
 * struct.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class DPFXRsp extends JceStruct
{
    public int iRet = 0;
    public String sMsg = "";
    public int iTradeDate = 0;
    public DPFXInfo stDPFXInfo = null;

    public DPFXRsp()
    {
    }

    public DPFXRsp(int iRet, String sMsg, int iTradeDate, DPFXInfo stDPFXInfo)
    {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.iTradeDate = iTradeDate;
        this.stDPFXInfo = stDPFXInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Primitives have no null state, so iRet and iTradeDate are written every time, even when
        // they are 0.
        jceOutputStream.write(iRet, 0);
        if (null != sMsg)
        {
            jceOutputStream.write(sMsg, 1);
        }
        jceOutputStream.write(iTradeDate, 2);
        if (null != stDPFXInfo)
        {
            jceOutputStream.write(stDPFXInfo, 3);
        }
        jceOutputStream.resumePrecision();
    }

    /**
     * One instance is shared by every DPFXRsp and passed to the reader at tag 3, so the reader
     * knows which struct type to decode.
     */
    static DPFXInfo cache_stDPFXInfo = new DPFXInfo();
    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        iRet = jceInputStream.read(iRet, 0, false);
        sMsg = jceInputStream.readString(1, false);
        iTradeDate = jceInputStream.read(iTradeDate, 2, false);
        stDPFXInfo = jceInputStream.read(cache_stDPFXInfo, 3, false);
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
