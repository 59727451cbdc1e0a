/*
 * Answers a base-info request with an array of HStockBaseInfo records at tag 1, written only when
 * non-null and optional on read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockBaseInfoRsp extends JceStruct {

    static HStockBaseInfo[] cache_vStockInfo = new HStockBaseInfo[1];

    public HStockBaseInfo[] vStockInfo = null;

    static {
        cache_vStockInfo[0] = new HStockBaseInfo();
    }

    public HStockBaseInfoRsp() {
    }

    public HStockBaseInfoRsp(HStockBaseInfo[] vStockInfo) {
        this.vStockInfo = vStockInfo;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (vStockInfo != null) {
            os.write(vStockInfo, 1);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The shared cache_vStockInfo is passed only for its element type, and vStockInfo is
        // replaced with the reader's result for tag 1.
        this.vStockInfo = is.read(cache_vStockInfo, 1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
