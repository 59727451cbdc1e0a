/*
 * Serializes a response holding an array of StockStaticData records at tag 1 of a JCE stream.
 * writeTo does not write a null array. readFrom reads the tag as optional, using cache_vStockInfo
 * as the type sample.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * HStockStaticInfoRsp 股票静态信息返回
 */
public final class HStockStaticInfoRsp extends JceStruct {
    static StockStaticData[] cache_vStockInfo = new StockStaticData[1];

    public StockStaticData[] vStockInfo = null;

    public HStockStaticInfoRsp() {
    }

    public HStockStaticInfoRsp(StockStaticData[] vStockInfo) {
        this.vStockInfo = vStockInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != vStockInfo) {
            _os.write(vStockInfo, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vStockInfo = _is.read(cache_vStockInfo, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static  {
        // Fills the sample array's one slot so the element type is available to read.
        cache_vStockInfo[0] = new StockStaticData();
    }
}
