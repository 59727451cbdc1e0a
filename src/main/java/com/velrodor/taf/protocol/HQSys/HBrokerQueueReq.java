/*
 * Requests data for one HStockUnique, with an optional HeaderInfo and an integer flag, as Jce tags
 * 0 to 2. The stock at tag 1 is the only field written without a null check and the only one
 * readFrom reads as required. The header is skipped when it is null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBrokerQueueReq extends JceStruct {
    /**
     * These static templates are created when the class loads and are passed to read for tags 0
     * and 1.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static HStockUnique cache_stock = new HStockUnique();
    static int cache_ePushFlag = 0;
    public HeaderInfo stHeader = null;
    public HStockUnique stock = null;
    public int ePushFlag = 0;

    public HBrokerQueueReq() {
        this.stHeader = null;
        this.stock = null;
        this.ePushFlag = 0;
    }

    public HBrokerQueueReq(HeaderInfo stHeader, HStockUnique stock, int ePushFlag) {
        this.stHeader = null;
        this.stock = null;
        this.ePushFlag = 0;
        this.stHeader = stHeader;
        this.stock = stock;
        this.ePushFlag = ePushFlag;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }
        _os.write(this.stock, 1);
        // ePushFlag defaults to 0 and is always written, so tag 2 appears in every encoded
        // request.
        _os.write(this.ePushFlag, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.stock = _is.read(cache_stock, 1, true);
        this.ePushFlag = _is.read(this.ePushFlag, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
