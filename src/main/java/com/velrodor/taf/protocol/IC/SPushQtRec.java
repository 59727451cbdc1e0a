/*
 * Carries a map from String keys to SQtRec records under JCE tag 1. writeTo leaves the tag out
 * when mData is null. readFrom reads it as optional, passing cache_mData so the stream knows the
 * key type and the value type, then casts the result to the typed map.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SPushQtRec extends JceStruct {

    public SPushQtRec() {
        mData = null;
    }

    public SPushQtRec(Map<String, SQtRec> mData) {
        this.mData = null;
        this.mData = mData;
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);
        if (mData != null)
            outputStream.write(mData, 1);
        outputStream.resumePrecision();
    }

    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();
        mData = (Map) inputStream.read(cache_mData, 1, false);
        _jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void display(StringBuilder builder, int level) {
    }

    static Map<String, SQtRec> cache_mData;
    public Map<String, SQtRec> mData;

    static {
        // Runs once at class load; the template's single entry pairs a String key with a default
        // SQtRec, which is all the decoder needs for typing.
        cache_mData = new HashMap<>();
        String key = "";
        SQtRec rec = new SQtRec();
        cache_mData.put(key, rec);
    }
}
