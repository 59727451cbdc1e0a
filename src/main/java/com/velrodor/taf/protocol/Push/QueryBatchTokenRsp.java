/*
 * Carries a response map from integer keys to QueryTokenInfo entries and moves it to and from the
 * tagged binary stream. writeTo and readFrom both use tag 0 for the map, and they must stay in
 * step. Both bracket the field work with the precision calls inherited through JceStruct.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class QueryBatchTokenRsp extends JceStruct {

    /**
     * Filled once in the static block with one entry, Integer 0 mapped to an empty QueryTokenInfo.
     * readFrom passes this map to the stream read as a sample of the key and value types.
     */
    static Map<Integer, QueryTokenInfo> cache_mapInfo = new HashMap<>();

    static {
        Integer key = Integer.valueOf(0);
        QueryTokenInfo value = new QueryTokenInfo();
        cache_mapInfo.put(key, value);
    }

    public Map<Integer, QueryTokenInfo> mapInfo = null;

    public QueryBatchTokenRsp() {
    }

    public QueryBatchTokenRsp(Map<Integer, QueryTokenInfo> mapInfo) {
        this.mapInfo = mapInfo;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        // Hands this struct's double precision setting to the stream before any field is written.
        // The matching resumePrecision call must come after the last write.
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
