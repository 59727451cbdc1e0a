/*
 * Carries a response code and two integer-keyed maps, one from key to an HLBStock array and one
 * from key to integer. It moves them through the tagged stream under tags 0 to 2. Decoding relies
 * on static sample maps built once. Encoding omits either map when it is null, so a default
 * instance writes only iRet.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HLBStockRsp extends JceStruct {
    static Map<Integer, HLBStock[]> cache_mapData;
    static Map<Integer, Integer> cache_mapLB;
    public Map<Integer, HLBStock[]> mapData = null;
    public Map<Integer, Integer> mapLB = null;
    public int iRet = 0;

    static {
        // Each sample map holds one entry keyed by 0 so readMap can tell the key and value types.
        // For mapData that entry is a one-element array of a fresh HLBStock. The sample values are
        // templates, not data.
        cache_mapData = new HashMap<>();
        Integer key = Integer.valueOf(0);
        HLBStock[] stocks = {new HLBStock()};
        cache_mapData.put(key, stocks);
        cache_mapLB = new HashMap<>();
        cache_mapLB.put(key, key);
    }

    public HLBStockRsp() {
    }

    public HLBStockRsp(int iRet, Map<Integer, HLBStock[]> mapData, Map<Integer, Integer> mapLB) {
        this.iRet = iRet;
        this.mapData = mapData;
        this.mapLB = mapLB;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        this.iRet = input.readInt(this.iRet, 0, false);
        // The raw Map cast adapts the reader's result to the field's generic type without a
        // compile-time check on the entries.
        this.mapData = (Map) input.readMap(cache_mapData, 1, false);
        this.mapLB = (Map) input.readMap(cache_mapLB, 2, false);
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        output.writeInt(this.iRet, 0);
        Map<Integer, HLBStock[]> mapData = this.mapData;
        if (mapData != null) {
            output.writeMap(mapData, 1);
        }
        Map<Integer, Integer> mapLB = this.mapLB;
        if (mapLB != null) {
            output.writeMap(mapLB, 2);
        }
        output.endWrite();
    }
}
