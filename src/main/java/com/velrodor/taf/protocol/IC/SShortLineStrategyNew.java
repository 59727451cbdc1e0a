/*
 * Holds one short-line strategy message under JCE tags 1 through 7: four ints, a message string, a
 * short market code and a code string. SPushShortLineData's map holds arrays of these. writeTo
 * skips the two strings when they are null, and readFrom reads all seven tags as optional.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SShortLineStrategyNew extends JceStruct
{

    public SShortLineStrategyNew()
    {
        m_uMsgType = 0;
        m_nTime = 0;
        m_nSerialId = 0;
        m_dwStockID = 0;
        m_strMsg = "";
        shtMarket = 0;
        sCode = "";
    }

    /**
     * Seven arguments in tag order. shtMarket is a short, so a caller passing an int must cast it,
     * and a value such as 40000 wraps to -25536.
     */
    public SShortLineStrategyNew(int m_uMsgType, int m_nTime, int m_nSerialId, int m_dwStockID, String m_strMsg, short shtMarket, String sCode)
    {
        this.m_uMsgType = 0;
        this.m_nTime = 0;
        this.m_nSerialId = 0;
        this.m_dwStockID = 0;
        this.m_strMsg = "";
        this.shtMarket = 0;
        this.sCode = "";
        this.m_uMsgType = m_uMsgType;
        this.m_nTime = m_nTime;
        this.m_nSerialId = m_nSerialId;
        this.m_dwStockID = m_dwStockID;
        this.m_strMsg = m_strMsg;
        this.shtMarket = shtMarket;
        this.sCode = sCode;
    }

    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.savePrecision(_jce_double_precision_);
        outputStream.write(m_uMsgType, 1);
        outputStream.write(m_nTime, 2);
        outputStream.write(m_nSerialId, 3);
        outputStream.write(m_dwStockID, 4);
        if(m_strMsg != null)
            outputStream.write(m_strMsg, 5);
        // shtMarket is written as a short under tag 6, and readFrom reads it back with a short
        // default, so both sides use the same width.
        outputStream.write(shtMarket, 6);
        if(sCode != null)
            outputStream.write(sCode, 7);
        outputStream.resumePrecision();
    }

    public void readFrom(JceInputStream inputStream)
    {
        inputStream.saveResetPrecision();
        // Each int passes its current value as the default, so an absent tag leaves that field as
        // it was; the two strings are read through readString instead.
        m_uMsgType = inputStream.read(m_uMsgType, 1, false);
        m_nTime = inputStream.read(m_nTime, 2, false);
        m_nSerialId = inputStream.read(m_nSerialId, 3, false);
        m_dwStockID = inputStream.read(m_dwStockID, 4, false);
        m_strMsg = inputStream.readString(5, false);
        shtMarket = inputStream.read(shtMarket, 6, false);
        sCode = inputStream.readString(7, false);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level)
    {
    }

    public int m_uMsgType;
    public int m_nTime;
    public int m_nSerialId;
    public int m_dwStockID;
    public String m_strMsg;
    public short shtMarket;
    public String sCode;
}
