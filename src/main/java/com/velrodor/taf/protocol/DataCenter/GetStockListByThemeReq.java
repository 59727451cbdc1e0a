/*
 * Describes a request for the stock lists of one or more plate codes, with paging, sort and filter
 * options, serialized as nine JCE fields tagged 0 to 8. writeTo and readFrom walk the fields in
 * the same ascending tag order, so a new field needs the next unused tag in both methods.
 * cache_vPlateCodeList is class-wide and serves readFrom as the type sample for the string array
 * at tag 1.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetStockListByThemeReq extends JceStruct {
    public String sBusId = "";
    public String[] vPlateCodeList = null;
    public int iGetHistory = 0;
    public int iOrderField = 0;
    public int iOrder = 0;
    public int iCount = 0;
    public int iOffset = 0;
    public int iLimit = 0;
    public int iFilterStkTransStatus = 0;

    public GetStockListByThemeReq() {
    }

    /**
     * Stores every argument as given, including a null string or array; such nulls later make
     * writeTo omit tag 0 or tag 1.
     */
    public GetStockListByThemeReq(String sBusId, String[] vPlateCodeList, int iGetHistory, int iOrderField, int iOrder, int iCount, int iOffset, int iLimit, int iFilterStkTransStatus) {
        this.sBusId = sBusId;
        this.vPlateCodeList = vPlateCodeList;
        this.iGetHistory = iGetHistory;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
        this.iCount = iCount;
        this.iOffset = iOffset;
        this.iLimit = iLimit;
        this.iFilterStkTransStatus = iFilterStkTransStatus;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The precision value is saved before the first write and restored by resumePrecision
        // after the last, so these two calls must bracket all field writes.
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId) {
            jceOutputStream.write(sBusId, 0);
        }

        if (null != vPlateCodeList) {
            jceOutputStream.write(vPlateCodeList, 1);
        }

        // Tags 2 to 8 are ints and are written unconditionally, even when they hold 0.
        jceOutputStream.write(iGetHistory, 2);

        jceOutputStream.write(iOrderField, 3);

        jceOutputStream.write(iOrder, 4);

        jceOutputStream.write(iCount, 5);

        jceOutputStream.write(iOffset, 6);

        jceOutputStream.write(iLimit, 7);

        jceOutputStream.write(iFilterStkTransStatus, 8);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.sBusId = jceInputStream.readString(0, false);

        // cache_vPlateCodeList is passed only as a sample of the expected String[] type; the field
        // takes whatever read returns.
        this.vPlateCodeList = jceInputStream.read(cache_vPlateCodeList, 1, false);

        // For ints the current field value goes in as the fallback, so on a fresh object a missing
        // tag leaves the field at 0.
        this.iGetHistory = jceInputStream.read(this.iGetHistory, 2, false);

        this.iOrderField = jceInputStream.read(this.iOrderField, 3, false);

        this.iOrder = jceInputStream.read(this.iOrder, 4, false);

        this.iCount = jceInputStream.read(this.iCount, 5, false);

        this.iOffset = jceInputStream.read(this.iOffset, 6, false);

        this.iLimit = jceInputStream.read(this.iLimit, 7, false);

        this.iFilterStkTransStatus = jceInputStream.read(this.iFilterStkTransStatus, 8, false);
        // The precision returned by readResumePrecision is stored back into
        // _jce_double_precision_, which writeTo later hands to savePrecision.
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    static String[] cache_vPlateCodeList;
    static int cache_iOrderField;
    static int cache_iOrder;

    static {
        // One-element array holding an empty string, built once when the class loads.
        cache_vPlateCodeList = new String[1];
        cache_vPlateCodeList[0] = "";

        cache_iOrderField = 0;

        cache_iOrder = 0;
    }
}
