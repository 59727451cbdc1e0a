/*
 * Wraps a single map from int keys to HZDFenBuInfo values at tag 0. writeTo leaves the tag out
 * when the map is null, and readFrom decodes it against a static sample map.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Protocol structure HZDFenbuRsp (JCE): fields in tag order.
 */
public final class HZDFenbuRsp extends JceStruct {
    public Map<Integer,HZDFenBuInfo> mapData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != mapData) {
            _os.write(mapData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        mapData = _is.read(cache_mapData, 0, false);
    }

    static Map<Integer,HZDFenBuInfo> cache_mapData = new HashMap<>();

    static {
        // The one sample entry gives the decoder its Integer key and HZDFenBuInfo value types. It
        // runs at class initialization, before any readFrom.
        cache_mapData.put(0, new HZDFenBuInfo());
    }
}
