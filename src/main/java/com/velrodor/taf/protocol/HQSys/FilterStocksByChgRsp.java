/*
 * Carries the filter result as an array of StockByChg at tag 1, rebuilt on read from a shared
 * one-element template.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FilterStocksByChgRsp extends JceStruct {

    /**
     * Holds one default StockByChg, created once in the static block and passed to the reader as
     * the array template.
     */
    static StockByChg[] cache_vStockByChg;

    static {
        cache_vStockByChg = new StockByChg[1];
        cache_vStockByChg[0] = new StockByChg();
    }

    /**
     * 股票列表
     */
    public StockByChg[] vStockByChg;

    public FilterStocksByChgRsp() {
        this.vStockByChg = null;
    }

    public FilterStocksByChgRsp(StockByChg[] vStockByChg) {
        this.vStockByChg = vStockByChg;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // A null array means tag 1 is left out entirely, as in a default instance.
        if (null != this.vStockByChg) {
            _os.write(this.vStockByChg, 1);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The flag is false, and the returned array replaces vStockByChg.
        this.vStockByChg = _is.read(cache_vStockByChg, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
