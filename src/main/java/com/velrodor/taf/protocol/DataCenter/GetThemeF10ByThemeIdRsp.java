/*
 * Holds the reply carrying F10 data: a result code, a message and a map from string keys to
 * StockF10Info arrays, under tags 0 to 2. writeTo always writes iRet and writes sMsg and mData
 * only when they are non-null. readFrom reads the same three tags back in the same order.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetThemeF10ByThemeIdRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";
    public Map<String, StockF10Info[]> mData = null;

    public GetThemeF10ByThemeIdRsp() {
    }

    public GetThemeF10ByThemeIdRsp(int iRet, String sMsg, Map<String, StockF10Info[]> mData) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.mData = mData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(iRet, 0);

        if (null != sMsg) {
            jceOutputStream.write(sMsg, 1);
        }

        if (null != mData) {
            jceOutputStream.write(mData, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iRet = jceInputStream.read(this.iRet, 0, false);

        this.sMsg = jceInputStream.readString(1, false);

        // cache_mData maps one empty-string key to a one-element StockF10Info array, which lets
        // read infer both the key type and the element type of the value arrays.
        this.mData = jceInputStream.read(cache_mData, 2, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    static Map<String, StockF10Info[]> cache_mData;

    static {
        cache_mData = new HashMap<>();
        // Despite its name, key is the value array stored under the empty-string key.
        StockF10Info[] key = new StockF10Info[1];
        StockF10Info val =  new StockF10Info();
        key[0] = val;
        cache_mData.put("", key);

    }
}
