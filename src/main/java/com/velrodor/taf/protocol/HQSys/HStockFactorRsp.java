/*
 * Wraps a map from integer keys to FactorDayList values as the only field, tag 1, of a JCE
 * message. A null map is left out by writeTo, and readFrom reads tag 1 as optional, decoding it
 * against a static sample map.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HStockFactorRsp extends JceStruct {
    public Map<Integer, FactorDayList> mapFactor = null;


    public HStockFactorRsp() {
    }

    public HStockFactorRsp(Map<Integer, FactorDayList> mapFactor) {
        this.mapFactor = mapFactor;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != mapFactor) {
            _os.write(mapFactor, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.mapFactor = _is.read(cache_mapFactor, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    static Map<Integer, FactorDayList> cache_mapFactor;

    static {
        // The sample map holds one entry, key 0 with an empty FactorDayList, so the reader learns
        // both the key type and the value type. It is shared by every instance.
        cache_mapFactor = new HashMap<Integer, FactorDayList>();
        Integer ks_key = Integer.valueOf(0);
        FactorDayList vs_value = new FactorDayList();
        cache_mapFactor.put(ks_key, vs_value);
    }
}
