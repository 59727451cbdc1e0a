/*
 * Carries a return code, a message and an array of StockLabel records under tags 0, 1 and 2, with
 * the same tags, types and null handling as StockLabelBatchRsp. writeTo always writes iRet and
 * leaves out sMsg or vStockLabel when null; readFrom reads the three tags as optional.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockLabelRsp extends JceStruct {

    public int iRet = 0;
    public String sMsg = "";
    public StockLabel[] vStockLabel = null;

    public StockLabelRsp() {
    }

    /**
     * The array is stored by reference, so changes made to it after construction appear in the
     * serialized output.
     */
    public StockLabelRsp(int iRet, String sMsg, StockLabel[] vStockLabel) {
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
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iRet = jceInputStream.read(this.iRet, 0, false);
        this.sMsg = jceInputStream.readString(1, false);
        // The static one-element cache_vStockLabel array is passed in as the sample element type.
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
