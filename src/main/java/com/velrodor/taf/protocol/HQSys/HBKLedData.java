/*
 * One ranked block entry: a set code, a code string, a rank value, counts of up, equal and down
 * members, and an array of HStockRankData, encoded as JCE tags 0 to 6. Primitives are always
 * written, while sCode and vStock are skipped when null. readFrom rebuilds the array using a
 * one-element template array for the element type, and HBKLedRsp carries an array of these
 * entries.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBKLedData extends JceStruct
{
    static HStockRankData[] cache_vStock;

    public short shtSetCode;

    public String sCode;

    public double dRankValue;

    /**
     * iUpNum, iEqualNum and iDownNum are separate counts; nothing here ties them to the length of
     * vStock.
     */
    public int iUpNum;

    public int iEqualNum;

    public int iDownNum;

    public HStockRankData[] vStock;

    public HBKLedData()
    {
        this.shtSetCode = 0;
        this.sCode = "";
        this.dRankValue = 0.0;
        this.iUpNum = 0;
        this.iEqualNum = 0;
        this.iDownNum = 0;
        this.vStock = null;
    }

    /**
     * The array argument is stored by reference, so later changes to the caller's array show up in
     * this object.
     */
    public HBKLedData(final short shtSetCode, final String sCode, final double dRankValue, final int iUpNum, final int iEqualNum, final int iDownNum, final HStockRankData[] vStock)
    {
        this.shtSetCode = 0;
        this.sCode = "";
        this.dRankValue = 0.0;
        this.iUpNum = 0;
        this.iEqualNum = 0;
        this.iDownNum = 0;
        this.vStock = null;
        this.shtSetCode = shtSetCode;
        this.sCode = sCode;
        this.dRankValue = dRankValue;
        this.iUpNum = iUpNum;
        this.iEqualNum = iEqualNum;
        this.iDownNum = iDownNum;
        this.vStock = vStock;
    }

    @Override
    public void writeTo(final JceOutputStream jceos)
    {
        jceos.savePrecision(this._jce_double_precision_);
        jceos.write(this.shtSetCode, 0);
        if (null != this.sCode)
        {
            jceos.write(this.sCode, 1);
        }
        jceos.write(this.dRankValue, 2);
        jceos.write(this.iUpNum, 3);
        jceos.write(this.iEqualNum, 4);
        jceos.write(this.iDownNum, 5);
        if (null != this.vStock)
        {
            jceos.write(this.vStock, 6);
        }
        jceos.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceis)
    {
        jceis.saveResetPrecision();
        this.shtSetCode = jceis.read(this.shtSetCode, 0, false);
        this.sCode = jceis.readString(1, false);
        this.dRankValue = jceis.read(this.dRankValue, 2, false);
        this.iUpNum = jceis.read(this.iUpNum, 3, false);
        this.iEqualNum = jceis.read(this.iEqualNum, 4, false);
        this.iDownNum = jceis.read(this.iDownNum, 5, false);
        this.vStock = jceis.read(HBKLedData.cache_vStock, 6, false);
        this._jce_double_precision_=jceis.readResumePrecision();
    }

    @Override
    public void display(final StringBuilder _os, final int _level)
    {
    }

    /**
     * A one-element array holding a blank HStockRankData gives read the element type for tag 6.
     */
    static
    {
        HStockRankData tmp = new HStockRankData();
        (HBKLedData.cache_vStock = new HStockRankData[1])[0] = tmp;
    }
}
