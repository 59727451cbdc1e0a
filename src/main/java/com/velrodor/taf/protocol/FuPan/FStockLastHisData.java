/*
 * Recent history of one security: market and code at tags 0 and 1, then an array of FStockLastHis
 * day records at tag 2 that FStockLastHis serializes one by one.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

@SuppressWarnings("unused")
public final class FStockLastHisData extends JceStruct {

    /**
     * 市场代码
     */
    public int iMarket = 0;
    /**
     * 证劵代码
     */
    public String sCode = "";
    public FStockLastHis[] hisData = null;

    public FStockLastHisData() {
    }

    public FStockLastHisData(int iMarket, String sCode, FStockLastHis[] hisData) {
        this.iMarket = iMarket;
        this.sCode = sCode;
        this.hisData = hisData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(iMarket, 0);
        // A null code and a null history are each left out on their own, so a reader may find
        // either tag missing.
        if (null != sCode) {
            _os.write(sCode, 1);
        }
        if (null != hisData) {
            _os.write(hisData, 2);
        }
        _os.resumePrecision();
    }

    /**
     * One-element template that tells read the history entries are FStockLastHis.
     */
    static FStockLastHis[] cache_hisData = new FStockLastHis[1];

    static {
        cache_hisData[0] = new FStockLastHis();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        iMarket = _is.read(iMarket, 0, false);
        // No default is passed to readString, so the empty-string initial value does not act as a
        // fallback for tag 1.
        sCode = _is.readString(1, false);
        hisData = _is.read(cache_hisData, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
