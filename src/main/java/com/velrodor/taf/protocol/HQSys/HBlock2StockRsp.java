/*
 * Wraps one optional map from string keys to HType2StockRsp values at Jce tag 1. writeTo leaves
 * the tag out when the map is null, and readFrom reads it back as optional, passing the static
 * one-entry cache_mStockList, built when the class loads, as the template map.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HBlock2StockRsp extends JceStruct {
    static Map<String, HType2StockRsp> cache_mStockList = new HashMap();

    static {
        cache_mStockList.put("", new HType2StockRsp());
    }

    public Map<String, HType2StockRsp> mStockList = null;

    public HBlock2StockRsp() {
    }

    public HBlock2StockRsp(Map<String, HType2StockRsp> mStockList) {
        this.mStockList = mStockList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.mStockList != null) {
            _os.write(this.mStockList, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The raw Map cast is unchecked, so the key and value types rest on what read returns for
        // this template.
        this.mStockList = (Map) _is.read(cache_mStockList, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
