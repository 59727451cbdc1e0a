/*
 * Holds the reply to the theme stock-list request: a result code, a message, StockInfo arrays
 * keyed by string and integer counts keyed by string, as JCE tags 0 to 3. writeTo always writes
 * iRet and skips a null sMsg, mData or mTotal. readFrom reads the same tags in order with the
 * require flag off. Two static sample maps, built once per class load, give readFrom the key and
 * value types of the two map tags.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetStockListByThemeRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";
    public Map<String, StockInfo[]> mData = null;
    public Map<String, Integer> mTotal = null;

    public GetStockListByThemeRsp() {
    }

    public GetStockListByThemeRsp(int iRet, String sMsg, Map<String, StockInfo[]> mData, Map<String, Integer> mTotal) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.mData = mData;
        this.mTotal = mTotal;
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

        if (null != mTotal) {
            jceOutputStream.write(mTotal, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.iRet = jceInputStream.read(this.iRet, 0, false);

        this.sMsg = jceInputStream.readString(1, false);

        // cache_mData pairs an empty-string key with a one-element StockInfo array, which gives
        // read both the key type and the element type of the value arrays.
        this.mData = jceInputStream.read(cache_mData, 2, false);

        this.mTotal = jceInputStream.read(cache_mTotal, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    static Map<String, StockInfo[]> cache_mData;
    static Map<String, Integer> cache_mTotal;

    static {
        cache_mData = new HashMap<>();

        // The local named key actually holds the map's value array; the map key itself is the
        // empty string.
        StockInfo[] key = new StockInfo[1];
        StockInfo val =  new StockInfo();
        key[0] = val;
        cache_mData.put("", key);

        cache_mTotal = new HashMap<>();

        // The int is autoboxed to Integer to fit the Map<String, Integer> value type.
        int val1 = 0;
        cache_mTotal.put("", val1);
    }
}
