/*
 * Serializes a response holding one HTolMoneyFlow record at tag 1 of a JCE stream. writeTo skips
 * the record when it is null, and readFrom reads it as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * HStockMFlowRsp 返回个股资金流向
 */
public final class HStockMFlowRsp extends JceStruct {
    /**
     * Static and shared by all instances. In this class it is used only as the type argument to
     * read at tag 1.
     */
    static HTolMoneyFlow cache_sttStockMFlow = new HTolMoneyFlow();

    public HTolMoneyFlow sttStockMFlow = null;

    public HStockMFlowRsp() {
    }

    public HStockMFlowRsp(HTolMoneyFlow sttStockMFlow) {
        this.sttStockMFlow = sttStockMFlow;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != sttStockMFlow) {
            _os.write(sttStockMFlow, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        sttStockMFlow = _is.read(cache_sttStockMFlow, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
