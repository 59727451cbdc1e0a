/*
 * Builds a request from a string, an array of StockParam and four ints, tagged 0 to 5. writeTo
 * skips a null sBusId or a null array but always writes the four ints. readFrom reads the same
 * tags in order, using the static one-element cache_vStockParam as the element template for tag 1.
 * In both methods the field order follows the tag numbers.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetHotAndChgInfoReq extends JceStruct
{

    public String sBusId = "";

    /**
     * Null by default, so a request built with the no-argument constructor writes nothing at tag
     * 1.
     */
    public StockParam[] vStockParam = null;

    public int iCountDays = 0;

    public int iRangeStartHour = 0;

    public int iCountHour = 0;

    public int iHotType = 0;

    public GetHotAndChgInfoReq()
    {
    }

    public GetHotAndChgInfoReq(String sBusId, StockParam[] vStockParam, int iCountDays, int iRangeStartHour, int iCountHour, int iHotType)
    {
        this.sBusId = sBusId;
        this.vStockParam = vStockParam;
        this.iCountDays = iCountDays;
        this.iRangeStartHour = iRangeStartHour;
        this.iCountHour = iCountHour;
        this.iHotType = iHotType;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId)
        {
            jceOutputStream.write(sBusId, 0);
        }
        if (null != vStockParam)
        {
            jceOutputStream.write(vStockParam, 1);
        }
        // The four ints are written unconditionally, so a default request sends 0 for each of tags
        // 2 to 5.
        jceOutputStream.write(iCountDays, 2);
        jceOutputStream.write(iRangeStartHour, 3);
        jceOutputStream.write(iCountHour, 4);
        jceOutputStream.write(iHotType, 5);
        jceOutputStream.resumePrecision();
    }

    /**
     * Shared by all instances; its single StockParam gives the reader the element type for the
     * array at tag 1.
     */
    static StockParam[] cache_vStockParam = new StockParam[1];

    /**
     * Fills the slot when the class loads, before readFrom uses the array.
     */
    static
    {
        StockParam stockParam = new StockParam();
        cache_vStockParam[0] = stockParam;
    }

    static int cache_iHotType = 0;

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        sBusId = jceInputStream.readString(0, false);
        vStockParam = jceInputStream.read(cache_vStockParam, 1, false);
        iCountDays = jceInputStream.read(iCountDays, 2, false);
        iRangeStartHour = jceInputStream.read(iRangeStartHour, 3, false);
        iCountHour = jceInputStream.read(iCountHour, 4, false);
        iHotType = jceInputStream.read(iHotType, 5, false);
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
