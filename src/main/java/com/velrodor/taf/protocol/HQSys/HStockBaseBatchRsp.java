/*
 * Returns an array of HStockBaseInfo records as a JCE struct with one optional field at tag 1,
 * written only when the array is non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockBaseBatchRsp extends JceStruct {

    static HStockBaseInfo[] cache_vStockInfo = new HStockBaseInfo[1];

    public HStockBaseInfo[] vStockInfo = null;

    static {
        // Fills the prototype when the class initializes, so every readFrom call finds a typed
        // element at index 0.
        cache_vStockInfo[0] = new HStockBaseInfo();
    }

    public HStockBaseBatchRsp() {
    }

    public HStockBaseBatchRsp(HStockBaseInfo[] vStockInfo) {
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
        this.vStockInfo = is.read(cache_vStockInfo, 1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
