/*
 * Couples an HStockID at tag 0 with an array of HTSHisUnit rows at tag 1 and encodes both in JCE
 * form. Both are reference fields, so writeTo writes each only when it is non-null. readFrom
 * decodes them through the static prototypes cache_stock and cache_vData.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSHisRankInfo extends JceStruct {

    public HStockID stock = null;
    public HTSHisUnit[] vData = null;

    public HTSHisRankInfo() { }

    public HTSHisRankInfo(HStockID stock, HTSHisUnit[] vData) {
        this.stock = stock;
        this.vData = vData;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    static HTSHisUnit[] cache_vData;
    static {
        cache_vData = new HTSHisUnit[1];
        {
            HTSHisUnit _item = new HTSHisUnit();
            cache_vData[0] = _item;
        }
    }

    /**
     * Unlike the array prototype, this one is set in its declaration. Both are ready at class
     * initialization, before any readFrom.
     */
    static HStockID cache_stock = new HStockID();

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        stock = jceInputStream.readStruct(cache_stock, 0, false);
        vData = jceInputStream.readArray(cache_vData, 1, false);
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        if (null != stock) {
            jceOutputStream.writeStruct(stock, 0);
        }
        // Tag 1 must stay the array's tag in both directions, or peers will decode the wrong
        // field.
        if (null != vData) {
            jceOutputStream.writeArray(vData, 1);
        }
        jceOutputStream.endWrite();
    }
}
