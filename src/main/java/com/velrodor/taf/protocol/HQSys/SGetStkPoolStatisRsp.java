/*
 * Carries a map from integer keys to name-to-float maps in a JCE response, under tag 1. writeTo
 * skips the map when it is null. readFrom takes its nested key and value types from the shared
 * cache_mData prototype.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SGetStkPoolStatisRsp extends JceStruct {
    static Map<Integer, Map<String, Float>> cache_mData = new HashMap<>();
    public Map<Integer, Map<String, Float>> mData = null;

    public SGetStkPoolStatisRsp() {
    }

    public SGetStkPoolStatisRsp(Map<Integer, Map<String, Float>> mData) {
        this.mData = mData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        if (this.mData != null) {
            jceOutputStream.write(this.mData, 1);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // cache_mData describes the nested Integer to String-to-Float shape, and the result is
        // cast unchecked to the field's type. A prototype with a different shape would yield
        // wrongly typed values here.
        this.mData = (Map) jceInputStream.read(cache_mData, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // Builds the single prototype entry. Only its key and value types matter to the reader,
        // and its contents are placeholders.
        Integer num = 0;
        Map<String, Float> map = new HashMap<>();
        map.put("", 0.0f);
        cache_mData.put(num, map);
    }
}
