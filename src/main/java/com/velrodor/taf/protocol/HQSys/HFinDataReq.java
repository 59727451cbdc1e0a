/*
 * HFinDataReq pairs an optional HeaderInfo (tag 0) with an array of HStockUnique (tag 1) and
 * encodes and decodes both through the tagged stream. The static cache objects give readFrom the
 * struct and element types it must build.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HFinDataReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * A one-slot array whose only element is filled in the static block, so the stream has an
     * element instance to model decoded entries on.
     */
    static HStockUnique[] cache_vStock = new HStockUnique[1];
    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;

    static {
        cache_vStock[0] = new HStockUnique();
    }

    public HFinDataReq() {
    }

    public HFinDataReq(HeaderInfo stHeader, HStockUnique[] vStock) {
        this.stHeader = stHeader;
        this.vStock = vStock;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }
        // Written without a null check, unlike stHeader.
        _os.write(this.vStock, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        // Read as required, so input that lacks tag 1 does not decode the way a missing optional
        // tag would.
        this.vStock = _is.read(cache_vStock, 1, true);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
