/*
 * Same shape as the batch response but keyed by strings: one map of QueryTokenInfo entries at tag
 * 0. A null map is left out on write, and readFrom replaces mapInfo with the result of the tag 0
 * read.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class QueryMultiTokenRsp extends JceStruct {

    /**
     * Sample map built once with an empty-string key and an empty QueryTokenInfo. It is passed to
     * the stream read as the template for tag 0.
     */
    static Map<String, QueryTokenInfo> cache_mapInfo = new HashMap<>();

    static {
        String key = "";
        QueryTokenInfo value = new QueryTokenInfo();
        cache_mapInfo.put(key, value);
    }

    public Map<String, QueryTokenInfo> mapInfo = null;

    public QueryMultiTokenRsp() {
    }

    public QueryMultiTokenRsp(Map<String, QueryTokenInfo> mapInfo) {
        this.mapInfo = mapInfo;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        if (this.mapInfo != null) {
            out.write(this.mapInfo, 0);
        }

        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.mapInfo = (Map) in.read(cache_mapInfo, 0, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
