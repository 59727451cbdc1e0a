/*
 * Response struct wrapping one optional array of HTolMoneyFlow at tag 1; tag 0 is not used.
 * writeTo and readFrom must agree on that tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 资金流返回
 */
public final class HMFlowByDayRsp extends JceStruct {

    /**
     * One-element template array that tells read the element type of the list at tag 1.
     */
    static HTolMoneyFlow[] cache_vStockMFlow;

    static {
        cache_vStockMFlow = new HTolMoneyFlow[1];
        HTolMoneyFlow temp1 = new HTolMoneyFlow();
        cache_vStockMFlow[0] = temp1;
    }

    public HTolMoneyFlow[] vStockMFlow = null;

    public HMFlowByDayRsp() {
    }

    public HMFlowByDayRsp(HTolMoneyFlow[] vStockMFlow) {
        this.vStockMFlow = vStockMFlow;
    }

    @Override
    public void writeTo(JceOutputStream jce) {
        jce.savePrecision(_jce_double_precision_);
        // When the array is null nothing is written for tag 1, which readFrom tolerates because
        // the tag is read as optional.
        if (null != vStockMFlow) {
            jce.write(vStockMFlow, 1);
        }

        jce.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jce) {
        /** 重置默认精度开关*/
        jce.saveResetPrecision();

        vStockMFlow = jce.read(cache_vStockMFlow, 1, false);

        /** 恢复默认精度开关*/
        _jce_double_precision_ = jce.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
