/*
 * Serializes a request made of a header and an array of HStockUnique keys to and from a tagged JCE
 * stream. writeTo puts the header at tag 0 only when it is set, then the array at tag 1. readFrom
 * decodes both tags in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * HStockMFlowBatchReq 请求个股资金流向-批量
 */
public final class HStockMFlowBatchReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * One-element array whose slot is filled by the static block. readFrom passes it to read so
     * the stream knows the element type of vStock.
     */
    static HStockUnique[] cache_vStock = new HStockUnique[1];

    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;

    public HStockMFlowBatchReq() {
    }

    public HStockMFlowBatchReq(HeaderInfo stHeader, HStockUnique[] vStock) {
        this.stHeader = stHeader;
        this.vStock = vStock;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        _os.write(vStock, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        // Tag 1 is read with the required flag, unlike the header, and writeTo writes vStock
        // without a null check.
        vStock = _is.read(cache_vStock, 1, true);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static  {
        cache_vStock[0] = new HStockUnique();
    }
}
