/*
 * HGetUserStockSubRsp carries a map from integer keys to HSubAlarmValue entries under tag 1. The
 * map is omitted when null and optional when read.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HGetUserStockSubRsp extends JceStruct {
    static Map<Integer, HSubAlarmValue> cache_mValue = new HashMap<>();
    public Map<Integer, HSubAlarmValue> mValue = null;

    static {
        // Seeding the cache with key 0 and an empty HSubAlarmValue gives the stream sample key and
        // value types to decode map entries into.
        cache_mValue.put(0, new HSubAlarmValue());
    }

    public HGetUserStockSubRsp() {
    }

    public HGetUserStockSubRsp(Map<Integer, HSubAlarmValue> mValue) {
        this.mValue = mValue;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.mValue != null) {
            _os.write(this.mValue, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The stream returns an untyped map, so the raw cast assigns it to the generic field
        // without a compile-time check of its entry types.
        this.mValue = (Map) _is.read(cache_mValue, 1, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
