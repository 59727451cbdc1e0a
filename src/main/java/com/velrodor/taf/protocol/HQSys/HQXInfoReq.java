/*
 * Request for ex-rights data on a list of stocks, with an optional header at tag 0 and an
 * HStockUnique array at tag 1. The array is written without a null check and read as required, so
 * a stream missing tag 1 is rejected by the reader.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HQXInfoReq extends JceStruct {

    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * One-element array filled in the static block; its element tells the stream what type to
     * build for each entry of tag 1.
     */
    static HStockUnique[] cache_vStock = new HStockUnique[1];

    static {
        HStockUnique unique = new HStockUnique();
        cache_vStock[0] = unique;
    }

    public HeaderInfo stHeader = null;          // 包头
    public HStockUnique[] vStock = null;        // 请求除权资料的股票

    public HQXInfoReq() {
    }

    public HQXInfoReq(HeaderInfo stHeader, HStockUnique[] vStock) {
        this.stHeader = stHeader;
        this.vStock = vStock;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            os.write(stHeader, 0);
        }
        os.write(vStock, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        stHeader = is.read(cache_stHeader, 0, false);
        vStock = is.read(cache_vStock, 1, true);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
