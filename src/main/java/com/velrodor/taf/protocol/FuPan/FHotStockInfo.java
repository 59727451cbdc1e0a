/*
 * Pairs a StockInfo reference with a double dHot, serialized under JCE tags 0 and 1. The same
 * layout as FHotBlockInfo is used, with StockInfo in place of the block type.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FHotStockInfo extends JceStruct {
    static StockInfo cache_stock;
    public StockInfo stock;
    public double dHot;

    public FHotStockInfo() {
        this.stock = null;
        this.dHot = 0.0D;
    }

    public FHotStockInfo(StockInfo stock, double dHot) {
        this.stock = null;
        this.dHot = 0.0D;
        this.stock = stock;
        this.dHot = dHot;
    }

    /**
     * A null stock leaves tag 0 out, and dHot at tag 1 is written even when 0.0.
     */
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stock != null) {
            _os.write(this.stock, 0);
        }

        _os.write(this.dHot, 1);
        _os.resumePrecision();
    }

    /**
     * The static cache_stock instance is the StockInfo template for tag 0. dHot keeps its current
     * value if tag 1 is absent.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stock = _is.read(cache_stock, 0, false);
        this.dHot = _is.read(this.dHot, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }

    static {
        cache_stock = new StockInfo();
    }
}
