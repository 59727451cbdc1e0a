/*
 * Carries a map from int keys to SIndexNew values at tag 0. A null map is not written, and
 * readFrom rebuilds the map using the static sample below.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Protocol structure StockAdjustmentRsp (JCE): fields in tag order.
 */
public final class StockAdjustmentRsp extends JceStruct {
    public Map<Integer,SIndexNew> mData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != mData) {
            _os.write(mData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        mData = _is.read(cache_mData, 0, false);
    }

    static Map<Integer,SIndexNew> cache_mData = new HashMap<>();

    static {
        // The sample's one entry supplies the key and value types. It is filled at class
        // initialization, before any readFrom call.
        cache_mData.put(0, new SIndexNew());
    }
}
