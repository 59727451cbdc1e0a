/*
 * Request for block ranking data: a header at tag 0 and four ints for stock type, block count,
 * stock count and a push flag at tags 1 to 4. writeTo leaves out only a null header, and the ints
 * are always written. readFrom reads all five tags as optional, with a blank header built in the
 * static block as the template for tag 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBKLedReq extends JceStruct
{
    static HeaderInfo cache_stHeader;
    static int cache_eStockType;
    static int cache_ePushFlag;

    public HeaderInfo stHeader;

    public int eStockType;

    /**
     * iBlockNum and iStockNum have no range check here; zero or negative values are encoded as
     * given.
     */
    public int iBlockNum;

    public int iStockNum;

    public int ePushFlag;

    public HBKLedReq()
    {
        this.stHeader = null;
        this.eStockType = 0;
        this.iBlockNum = 0;
        this.iStockNum = 0;
        this.ePushFlag = 0;
    }

    public HBKLedReq(final HeaderInfo stHeader, final int eStockType, final int iBlockNum, final int iStockNum, final int ePushFlag)
    {
        this.stHeader = null;
        this.eStockType = 0;
        this.iBlockNum = 0;
        this.iStockNum = 0;
        this.ePushFlag = 0;
        this.stHeader = stHeader;
        this.eStockType = eStockType;
        this.iBlockNum = iBlockNum;
        this.iStockNum = iStockNum;
        this.ePushFlag = ePushFlag;
    }

    @Override
    public void writeTo(final JceOutputStream jceos)
    {
        jceos.savePrecision(this._jce_double_precision_);
        if (null != this.stHeader)
        {
            jceos.write(this.stHeader, 0);
        }
        // eStockType and ePushFlag are carried as plain ints, so any value is written unchanged.
        jceos.write(this.eStockType, 1);
        jceos.write(this.iBlockNum, 2);
        jceos.write(this.iStockNum, 3);
        jceos.write(this.ePushFlag, 4);
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        this.stHeader = jceis.read(HBKLedReq.cache_stHeader, 0, false);
        // Passing the current value as the read default means a default-constructed request keeps
        // 0 for any absent tag.
        this.eStockType = jceis.read(this.eStockType, 1, false);
        this.iBlockNum = jceis.read(this.iBlockNum, 2, false);
        this.iStockNum = jceis.read(this.iStockNum, 3, false);
        this.ePushFlag = jceis.read(this.ePushFlag, 4, false);
        this._jce_double_precision_=jceis.readResumePrecision();
    }

    @Override
    public void display(final StringBuilder _os, final int _level)
    {
    }

    static
    {
        HBKLedReq.cache_stHeader = new HeaderInfo();
    }
}
