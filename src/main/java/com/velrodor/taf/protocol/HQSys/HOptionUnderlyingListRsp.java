/*
 * Holds a map from integer keys to arrays of HOptionUnderlyingDictInfo as JCE tag 0, decoded
 * against a static template map.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Protocol structure HOptionUnderlyingListRsp (JCE): fields in tag order.
 */
public final class HOptionUnderlyingListRsp extends JceStruct {
    public Map<Integer,HOptionUnderlyingDictInfo[]> mapDict = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != mapDict) {
            _os.write(mapDict, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        mapDict = _is.read(cache_mapDict, 0, false);
    }

    static Map<Integer,HOptionUnderlyingDictInfo[]> cache_mapDict = new HashMap<>();

    static {
        // The single template entry shows read both the integer key type and the array-of-struct
        // value type; its key 0 carries no data.
        cache_mapDict.put(0, new HOptionUnderlyingDictInfo[]{new HOptionUnderlyingDictInfo()});
    }
}
