/*
 * Carries a map from string keys to SQtRec quote records in a JCE response, under tag 1. writeTo
 * skips the map when it is null. On read, the nested types come from the static cache_mData
 * prototype.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.protocol.IC.SQtRec;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SGetStockQtRsp extends JceStruct {
    static Map<String, SQtRec> cache_mData = new HashMap<>();
    public Map<String, SQtRec> mData = null;

    public SGetStockQtRsp() {
    }

    public SGetStockQtRsp(Map<String, SQtRec> mData) {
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
        // cache_mData tells the reader to build SQtRec values for string keys, and the result is
        // cast unchecked to the field's type.
        this.mData = (Map) jceInputStream.read(cache_mData, 1, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    static {
        // Adds the single prototype entry. Its SQtRec value gives the reader the struct type to
        // decode into.
        cache_mData.put("", new SQtRec());
    }
}
