/*
 * Requests data for an array of HStockUnique at Jce tag 1, with an optional HeaderInfo at tag 0.
 * The array is written without a null check and read as required, while the header is skipped when
 * null and read as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HCQCXInfoReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static HStockUnique[] cache_vStock;
    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;

    static {
        // A one-element array holding a default HStockUnique is built once when the class loads
        // and serves as the template passed to read for tag 1.
        HStockUnique[] stocks = new HStockUnique[1];
        stocks[0] = new HStockUnique();
        cache_vStock = stocks;
    }

    public HCQCXInfoReq() {
        this.stHeader = null;
        this.vStock = null;
    }

    public HCQCXInfoReq(HeaderInfo stHeader, HStockUnique[] vStock) {
        this.stHeader = null;
        this.vStock = null;
        this.stHeader = stHeader;
        this.vStock = vStock;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }
        _os.write(this.vStock, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.vStock = _is.read(cache_vStock, 1, true);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
