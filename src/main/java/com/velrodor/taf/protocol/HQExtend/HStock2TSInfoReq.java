/*
 * Requests data for one stock, sending the header at tag 0 and the HStockID at tag 1. Either field
 * is left out of the output when null, and readFrom treats both tags as optional.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HStock2TSInfoReq extends JceStruct {
    public HHeaderInfo stHeader = null;
    /** 股票 */
    public HStockID stock = null;

    public HStock2TSInfoReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream target) {
        target.saveResetPrecision();
        this.stHeader = target.read(cache_stHeader, 0, false);
        this.stock = target.read(cache_stock, 1, false);
        this._jce_double_precision_ = target.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream target) {
        target.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null) {
            target.write(this.stHeader, 0);
        }
        if (this.stock != null) {
            target.write(this.stock, 1);
        }
        target.resumePrecision();
    }

    public HStock2TSInfoReq(HHeaderInfo stHeader, HStockID stock) {
        this.stHeader = stHeader;
        this.stock = stock;
    }

    /**
     * These static default objects are shared by every instance and are passed to the reader only
     * to tell it which struct to build for each tag.
     */
    static HHeaderInfo cache_stHeader = new HHeaderInfo();

    static HStockID cache_stock = new HStockID();
}
