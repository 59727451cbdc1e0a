/*
 * Bundles an id string at tag 0 with an array of StockList entries at tag 1 for JCE transport.
 * Null fields are not written, and both tags are read as optional between the precision save and
 * resume calls.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockLabelBatchReq extends JceStruct {

    public String sBusId = "";
    public StockList[] vStockList = null;

    public StockLabelBatchReq() {
    }

    public StockLabelBatchReq(String sBusId, StockList[] vStockList) {
        this.sBusId = sBusId;
        this.vStockList = vStockList;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (this.sBusId != null) {
            jceOutputStream.write(this.sBusId, 0);
        }
        if (this.vStockList != null) {
            jceOutputStream.write(this.vStockList, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.sBusId = jceInputStream.readString(0, false);
        // cache_vStockList is a one-element array holding a default StockList, given to read as a
        // sample of the element type.
        this.vStockList = jceInputStream.read(cache_vStockList, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    static StockList[] cache_vStockList = new StockList[1];

    static {
        // Fills the single slot so the sample array has a StockList element that shows the element
        // type.
        cache_vStockList[0] = new StockList();
    }
}
