/*
 * Encodes the request for change records: an optional header under tag 0 and an optional array of
 * HStockUnique identifiers under tag 1. readFrom decodes both using static prototypes, and the
 * reply comes back as HLTGChgRsp.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HLTGChgReq
        extends JceStruct {
    /**
     *  < 请求头
     */
    public HeaderInfo stHeader = null;

    /**
     *  < 证券
     */
    public HStockUnique[] vStock = null;

    public HLTGChgReq() {
    }

    /**
     * Stores the references without copying them, so later changes to the caller's array show up
     * when the request is written.
     */
    public HLTGChgReq(HeaderInfo stHeader, HStockUnique[] vStock) {
        this.stHeader = stHeader;
        this.vStock = vStock;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Both fields start null. A request from the no-argument constructor therefore serialises
        // with no tags at all between the precision calls.
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        if (null != vStock) {
            _os.write(vStock, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The shared static cache_stHeader and cache_vStock tell the stream which types to decode
        // for tags 0 and 1.
        stHeader = _is.read(cache_stHeader, 0, false);

        vStock = _is.read(cache_vStock, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();
    static HStockUnique[] cache_vStock = new HStockUnique[1];

    static {
        cache_vStock[0] = new HStockUnique();
    }
}
