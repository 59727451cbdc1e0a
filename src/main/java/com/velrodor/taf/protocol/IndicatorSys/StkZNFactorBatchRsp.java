/*
 * Groups HitFactorBatchInfo arrays by string key in one map at tag 0 of a JCE struct. The map is
 * written only when non-null.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Protocol structure StkZNFactorBatchRsp (JCE): fields in tag order.
 */
public final class StkZNFactorBatchRsp extends JceStruct {
    public Map<String,HitFactorBatchInfo[]> mapFactorData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != mapFactorData) {
            _os.write(mapFactorData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        mapFactorData = _is.read(cache_mapFactorData, 0, false);
    }

    /**
     * This sample map holds one entry whose value is a one-element array; it is built in the
     * static block and passed to the reader as a sample of the key and value types.
     */
    static Map<String,HitFactorBatchInfo[]> cache_mapFactorData = new HashMap<>();

    static {
        cache_mapFactorData.put("", new HitFactorBatchInfo[]{new HitFactorBatchInfo()});
    }
}
