/*
 * Carries one array of FStockInfo entries as tag 1. writeTo emits it only when it is present, and
 * readFrom rebuilds it by handing the reader a shared template array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FQueryStockRsp extends JceStruct {

    /**
     * Shared by every instance and built once. The result of the read is stored in vStkList, not
     * back into this one-element template.
     */
    static FStockInfo[] cache_vStkList;

    static {
        cache_vStkList = new FStockInfo[1];
        cache_vStkList[0] = new FStockInfo();
    }

    /**
     * 股票列表
     */
    public FStockInfo[] vStkList;

    public FQueryStockRsp() {
        this.vStkList = null;
    }

    public FQueryStockRsp(FStockInfo[] vStkList) {
        this.vStkList = vStkList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // A null list writes nothing at all, so an instance from the no-arg constructor serializes
        // with no tag 1.
        if (null != this.vStkList) {
            _os.write(this.vStkList, 1);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The flag is false, as in every read in this struct. The reader gets the template array,
        // and its return value replaces vStkList.
        this.vStkList = _is.read(cache_vStkList, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
