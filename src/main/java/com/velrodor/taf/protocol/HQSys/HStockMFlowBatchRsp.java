/*
 * Serializes a response holding an array of HTolMoneyFlow records at tag 1 of a JCE stream.
 * writeTo leaves a null array out, and readFrom treats the tag as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * HStockMFlowBatchRsp 返回个股资金流向-批量
 */
public final class HStockMFlowBatchRsp extends JceStruct {
    /**
     * Sample array passed to read in place of the field. The static block fills its one slot so
     * the element type is known.
     */
    static HTolMoneyFlow[] cache_vStockMFlow = new HTolMoneyFlow[1];

    public HTolMoneyFlow[] vStockMFlow = null;

    public HStockMFlowBatchRsp() {
    }

    public HStockMFlowBatchRsp(HTolMoneyFlow[] vStockMFlow) {
        this.vStockMFlow = vStockMFlow;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != vStockMFlow) {
            _os.write(vStockMFlow, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vStockMFlow = _is.read(cache_vStockMFlow, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        cache_vStockMFlow[0] = new HTolMoneyFlow();
    }
}
