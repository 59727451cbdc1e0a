/*
 * Carries a return code at tag 0, a message at tag 1 and an array of StockLabel records at tag 2,
 * serialized in that order. iRet is always written, while sMsg and vStockLabel are skipped when
 * null. On reading, a missing tag 0 leaves iRet at its current value, which is 0 for a new object.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockLabelBatchRsp extends JceStruct {

    public int iRet = 0;
    public String sMsg = "";
    public StockLabel[] vStockLabel = null;

    public StockLabelBatchRsp() {
    }

    public StockLabelBatchRsp(int iRet, String sMsg, StockLabel[] vStockLabel) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vStockLabel = vStockLabel;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 1);
        }
        if (this.vStockLabel != null) {
            jceOutputStream.write(this.vStockLabel, 2);
        }
        // Must follow every write so that the precision saved at the start is put back.
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iRet = jceInputStream.read(this.iRet, 0, false);
        this.sMsg = jceInputStream.readString(1, false);
        // cache_vStockLabel supplies a default StockLabel as the sample element type for the array
        // read.
        this.vStockLabel = jceInputStream.read(cache_vStockLabel, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    static StockLabel[] cache_vStockLabel = new StockLabel[1];

    static {
        cache_vStockLabel[0] = new StockLabel();
    }
}
