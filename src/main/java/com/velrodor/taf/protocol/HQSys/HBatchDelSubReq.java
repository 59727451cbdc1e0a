/*
 * Batch request combining client info at tag 0, a user id string at tag 1 and an array of
 * HStockInfo at tag 2, encoded with JCE. writeTo skips any null field, and readFrom reads all
 * three as optional, using templates from the static block for the client struct and the array
 * element type.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBatchDelSubReq extends JceStruct
{
    static HClientInfo cache_stClient;
    static HStockInfo[] cache_vStocks;

    public HClientInfo stClient;

    public String sUid;

    public HStockInfo[] vStocks;

    public HBatchDelSubReq()
    {
        this.stClient = null;
        // sUid starts empty rather than null, so a default request still writes tag 1.
        this.sUid = "";
        this.vStocks = null;
    }

    public HBatchDelSubReq(final HClientInfo stClient, final String sUid, final HStockInfo[] vStocks)
    {
        this.stClient = null;
        this.sUid = "";
        this.vStocks = null;
        this.stClient = stClient;
        this.sUid = sUid;
        // The array is stored as passed; an empty array is still non-null and is written at tag 2
        // with zero elements.
        this.vStocks = vStocks;
    }

    @Override
    public void writeTo(final JceOutputStream jceos)
    {
        jceos.savePrecision(this._jce_double_precision_);
        if (null != this.stClient)
        {
            jceos.write(this.stClient, 0);
        }
        if (null != this.sUid)
        {
            jceos.write(this.sUid, 1);
        }
        if (null != this.vStocks)
        {
            jceos.write(this.vStocks, 2);
        }
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        this.stClient = jceis.read(HBatchDelSubReq.cache_stClient, 0, false);
        this.sUid = jceis.readString(1, false);
        this.vStocks = jceis.read(HBatchDelSubReq.cache_vStocks, 2, false);
        this._jce_double_precision_=jceis.readResumePrecision();
    }

    @Override
    public void display(final StringBuilder _os, final int _level)
    {
    }

    /**
     * Both templates are created once at class load and shared; tmp becomes the only element of
     * the template array.
     */
    static
    {
        HBatchDelSubReq.cache_stClient = new HClientInfo();
        final HStockInfo tmp = new HStockInfo();
        (HBatchDelSubReq.cache_vStocks = new HStockInfo[1])[0] = tmp;
    }
}
