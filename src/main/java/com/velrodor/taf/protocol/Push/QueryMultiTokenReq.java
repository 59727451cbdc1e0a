/*
 * Request with an app id string at tag 0 and a map from strings to integers at tag 1, written to
 * and read from the tagged stream. writeTo skips any null field, so only the set values go out.
 * readFrom reads the same tags in the same order and passes false as the last argument of each
 * read.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class QueryMultiTokenReq extends JceStruct {

    /**
     * Holds one entry, the empty string mapped to 0, built in the static block. It is handed to
     * the tag 1 read as a sample of the String-to-Integer map type.
     */
    static Map<String, Integer> cache_mapGuid = new HashMap<>();

    static {
        String key = "";
        Integer value = Integer.valueOf(0);
        cache_mapGuid.put(key, value);
    }

    public String sAppId = "";

    public Map<String, Integer> mapGuid = null;

    public QueryMultiTokenReq() {
    }

    public QueryMultiTokenReq(String sAppId, Map<String, Integer> mapGuid) {
        this.sAppId = sAppId;
        this.mapGuid = mapGuid;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        if (this.sAppId != null) {
            out.write(this.sAppId, 0);
        }

        if (this.mapGuid != null) {
            out.write(this.mapGuid, 1);
        }

        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.sAppId = in.readString(0, false);
        this.mapGuid = (Map) in.read(cache_mapGuid, 1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
