/*
 * Requests base info for a list of stocks as a JCE struct, with an optional header at tag 0 and a
 * required HStockUnique array at tag 1. Encoding and decoding use the same two tags.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockBaseInfoReq extends JceStruct {

    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * Prototype array whose element, set in the static block, names the type decoded for tag 1.
     */
    static HStockUnique[] cache_vStock = new HStockUnique[1];

    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;

    static {
        cache_vStock[0] = new HStockUnique();
    }

    public HStockBaseInfoReq() {
    }

    public HStockBaseInfoReq(HeaderInfo stHeader, HStockUnique[] vStock) {
        this.stHeader = stHeader;
        this.vStock = vStock;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.write(stHeader, 0);
        }
        // vStock is written with no null check and read as required, so the request is expected to
        // carry the array.
        os.write(vStock, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        this.stHeader = is.read(cache_stHeader, 0, false);
        this.vStock = is.read(cache_vStock, 1, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
