/*
 * Requests the themes linked to a set of stocks, with paging, sort, filter and plate options, as
 * eleven JCE fields tagged 0 to 10. Tag 0 is a string, tag 1 an array of StockParam structs, and
 * tags 2 to 10 are ints. writeTo and readFrom must keep the same tags in the same ascending order,
 * and only tags 0 and 1 are omitted when null. The shared cache_vStockParam sample lets readFrom
 * decode the struct array.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetThemeListByStockReq extends JceStruct {
    public String sBusId = "";
    public StockParam[] vStockParam = null;
    public int iGetHistory = 0;
    public int iOrderField = 0;
    public int iOrder = 0;
    public int iCount = 0;
    public int iOffset = 0;
    public int iLimit = 0;
    public int iFilterStkTransStatus = 0;
    public int iGetIndustryPlate = 0;
    public int iGetAreaPlate = 0;

    public GetThemeListByStockReq() {
    }

    /**
     * Parameters follow tag order: the first argument fills tag 0 and the eleventh, iGetAreaPlate,
     * fills tag 10.
     */
    public GetThemeListByStockReq(String sBusId, StockParam[] vStockParam, int iGetHistory, int iOrderField, int iOrder, int iCount, int iOffset, int iLimit, int iFilterStkTransStatus, int iGetIndustryPlate, int iGetAreaPlate) {
        this.sBusId = sBusId;
        this.vStockParam = vStockParam;
        this.iGetHistory = iGetHistory;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
        this.iCount = iCount;
        this.iOffset = iOffset;
        this.iLimit = iLimit;
        this.iFilterStkTransStatus = iFilterStkTransStatus;
        this.iGetIndustryPlate = iGetIndustryPlate;
        this.iGetAreaPlate = iGetAreaPlate;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId) {
            jceOutputStream.write(sBusId, 0);
        }

        if (null != vStockParam) {
            jceOutputStream.write(vStockParam, 1);
        }

        jceOutputStream.write(iGetHistory, 2);

        jceOutputStream.write(iOrderField, 3);

        jceOutputStream.write(iOrder, 4);

        jceOutputStream.write(iCount, 5);

        jceOutputStream.write(iOffset, 6);

        jceOutputStream.write(iLimit, 7);

        jceOutputStream.write(iFilterStkTransStatus, 8);

        // Tags 9 and 10 are the last ones written; a new field would take tag 11 here and in
        // readFrom.
        jceOutputStream.write(iGetIndustryPlate, 9);

        jceOutputStream.write(iGetAreaPlate, 10);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.sBusId = jceInputStream.readString(0, false);

        // cache_vStockParam holds one default StockParam, which tells read the element type of the
        // array at tag 1.
        this.vStockParam = jceInputStream.read(cache_vStockParam, 1, false);

        this.iGetHistory = jceInputStream.read(this.iGetHistory, 2, false);

        this.iOrderField = jceInputStream.read(this.iOrderField, 3, false);

        this.iOrder = jceInputStream.read(this.iOrder, 4, false);

        this.iCount = jceInputStream.read(this.iCount, 5, false);

        this.iOffset = jceInputStream.read(this.iOffset, 6, false);

        this.iLimit = jceInputStream.read(this.iLimit, 7, false);

        // As with every int tag here, the current value is the fallback, so on an object from the
        // no-arg constructor a missing tag 8 leaves iFilterStkTransStatus at 0.
        this.iFilterStkTransStatus = jceInputStream.read(this.iFilterStkTransStatus, 8, false);

        this.iGetIndustryPlate = jceInputStream.read(this.iGetIndustryPlate, 9, false);

        this.iGetAreaPlate = jceInputStream.read(this.iGetAreaPlate, 10, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    static StockParam[] cache_vStockParam;
    static int cache_iOrderField;
    static int cache_iOrder;

    static {
        // Built once when the class loads and shared by every instance.
        cache_vStockParam = new StockParam[1];
        StockParam val =  new StockParam();
        cache_vStockParam[0] = val;

        cache_iOrderField = 0;

        cache_iOrder = 0;
    }
}
