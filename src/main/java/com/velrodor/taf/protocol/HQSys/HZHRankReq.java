/*
 * Request struct for a ranking query: an optional HeaderInfo at tag 0 followed by four ints at
 * tags 1 to 4. writeTo writes every int unconditionally, even when zero, while the header is sent
 * only when set. readFrom reads the same tags as optional and uses a static HeaderInfo prototype
 * for the nested struct.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HZHRankReq extends JceStruct
{
    public HeaderInfo stHeader = null;
    public int eStockType = 0;
    public int iNum = 0;
    public int eRankType = 0;
    public int ePushFlag = 0;

    public HZHRankReq()
    {    
    }

    public HZHRankReq(HeaderInfo stHeader, int eStockType, int iNum, int eRankType, int ePushFlag)
    {
        this.stHeader = stHeader;
        this.eStockType = eStockType;
        this.iNum = iNum;
        this.eRankType = eRankType;
        this.ePushFlag = ePushFlag;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // Field writes sit between savePrecision and resumePrecision, so any new field must be
        // written inside that pair and take an unused tag number.
        _os.savePrecision(_jce_double_precision_);
        if (null != this.stHeader)
        {
            _os.write(stHeader, 0);
        }
        _os.write(eStockType, 1);
        _os.write(iNum, 2);
        _os.write(eRankType, 3);
        _os.write(ePushFlag, 4);
        _os.resumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();
    static int cache_eStockType = 0;
    static int cache_eRankType = 0;
    static int cache_ePushFlag = 0;

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        // The ints pass their own current values as read fallbacks, so a request built by the
        // no-arg constructor decodes missing tags as 0.
        this.eStockType = _is.read(eStockType, 1, false);
        this.iNum = _is.read(iNum, 2, false);
        this.eRankType = _is.read(eRankType, 3, false);
        this.ePushFlag = _is.read(ePushFlag, 4, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
