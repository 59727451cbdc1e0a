/*
 * HHisMinBatchRsp returns two integer-keyed maps: one holding a double value per key (tag 1), the
 * other holding an array of HRTMinData per key (tag 2). Each map is written only when non-null and
 * read as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HHisMinBatchRsp extends JceStruct {
    static Map<Integer, Double> cache_mClose = new HashMap<>();
    static Map<Integer, HRTMinData[]> cache_mMinData = new HashMap<>();
    public Map<Integer, Double> mClose = null;
    public Map<Integer, HRTMinData[]> mMinData = null;

    static {
        // The cache entries give the stream sample types: a Double value for mClose, and a
        // one-element HRTMinData array for mMinData so the nested element type is known too.
        cache_mClose.put(0, Double.valueOf(0.0d));
        HRTMinData[] vMinData = new HRTMinData[1];
        vMinData[0] = new HRTMinData();
        cache_mMinData.put(0, vMinData);
    }

    public HHisMinBatchRsp() {
    }

    public HHisMinBatchRsp(Map<Integer, Double> mClose, Map<Integer, HRTMinData[]> mMinData) {
        this.mClose = mClose;
        this.mMinData = mMinData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.mClose != null) {
            _os.write(this.mClose, 1);
        }
        if (this.mMinData != null) {
            _os.write(this.mMinData, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Both reads return untyped maps, so the raw casts assign them without checking key or
        // value types at compile time.
        this.mClose = (Map) _is.read(cache_mClose, 1, false);
        this.mMinData = (Map) _is.read(cache_mMinData, 2, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
