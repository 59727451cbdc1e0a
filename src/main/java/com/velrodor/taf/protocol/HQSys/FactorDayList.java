/*
 * Wraps a map from Integer keys to FactorInfo values as a single optional field at tag 1. writeTo
 * skips the map when it is null, and readFrom rebuilds it from a shared template map.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class FactorDayList extends JceStruct {

    /**
     * The template map is built once in the static block. Its single entry pairs key 0 with a
     * default FactorInfo, matching the key and value types of mapFactorDay.
     */
    static Map<Integer, FactorInfo> cache_mapFactorDay;

    static {
        cache_mapFactorDay = new HashMap<>();
        Integer key = Integer.valueOf(0);
        FactorInfo info = new FactorInfo();
        cache_mapFactorDay.put(key, info);
    }

    public Map<Integer, FactorInfo> mapFactorDay;

    public FactorDayList() {
        this.mapFactorDay = null;
    }

    public FactorDayList(Map<Integer, FactorInfo> mapFactorDay) {
        this.mapFactorDay = mapFactorDay;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // A null map writes nothing, so a default instance serializes with no tag 1. An empty but
        // non-null map still goes through write.
        if (null != this.mapFactorDay) {
            _os.write(this.mapFactorDay, 1);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The read result is cast to the raw Map type and stored in mapFactorDay. This code leaves
        // the template map itself unchanged.
        this.mapFactorDay = (Map) _is.read(cache_mapFactorDay, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
