/*
 * HGetUserStockSubReq sends optional client information (tag 0), a user id string (tag 1) and a
 * stock description (tag 2) through the tagged stream. On read, only the client part may be
 * absent.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HGetUserStockSubReq extends JceStruct {
    /**
     * cache_stClient and cache_stStock are shared static templates handed to the stream so it
     * knows which struct type to decode at tags 0 and 2.
     */
    static HClientInfo cache_stClient = new HClientInfo();
    static HStockInfo cache_stStock = new HStockInfo();
    public HClientInfo stClient = null;
    public String sUid = "";
    public HStockInfo stStock = null;

    public HGetUserStockSubReq() {
    }

    public HGetUserStockSubReq(HClientInfo stClient, String sUid, HStockInfo stStock) {
        this.stClient = stClient;
        this.sUid = sUid;
        this.stStock = stStock;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stClient != null) {
            _os.write(this.stClient, 0);
        }
        // sUid and stStock are written unconditionally, which matches readFrom treating tags 1 and
        // 2 as required.
        _os.write(this.sUid, 1);
        _os.write(this.stStock, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stClient = _is.read(cache_stClient, 0, false);
        // Both tag 1 and tag 2 are read with required set to true, while tag 0 stays optional.
        this.sUid = _is.readString(1, true);
        this.stStock = _is.read(cache_stStock, 2, true);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
