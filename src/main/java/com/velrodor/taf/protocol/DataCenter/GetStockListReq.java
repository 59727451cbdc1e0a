/*
 * Requests one page of stocks for a business id, with sort settings, as five JCE fields: a string
 * at tag 0 and ints at tags 1 to 4. writeTo omits only a null sBusId. readFrom reads tags 0 to 4
 * in the same order with the require flag off and passes each int field's current value as its
 * fallback.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetStockListReq extends JceStruct {
    public String sBusId = "";
    public int iOffset = 0;
    public int iLimit = 0;
    public int iOrderField = 0;
    public int iOrder = 0;

    public GetStockListReq() {
    }

    public GetStockListReq(String sBusId, int iOffset, int iLimit, int iOrderField, int iOrder) {
        this.sBusId = sBusId;
        this.iOffset = iOffset;
        this.iLimit = iLimit;
        this.iOrderField = iOrderField;
        this.iOrder = iOrder;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // savePrecision here and resumePrecision after the last write mirror saveResetPrecision
        // and readResumePrecision in readFrom.
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sBusId) {
            jceOutputStream.write(sBusId, 0);
        }

        jceOutputStream.write(iOffset, 1);

        jceOutputStream.write(iLimit, 2);

        jceOutputStream.write(iOrderField, 3);

        jceOutputStream.write(iOrder, 4);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.sBusId = jceInputStream.readString(0, false);

        this.iOffset = jceInputStream.read(this.iOffset, 1, false);

        this.iLimit = jceInputStream.read(this.iLimit, 2, false);

        this.iOrderField = jceInputStream.read(this.iOrderField, 3, false);

        this.iOrder = jceInputStream.read(this.iOrder, 4, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    /**
     * These statics have no initializer, so Java sets them to 0.
     */
    static int cache_iOrder;
    static int cache_iOrderField;
}
