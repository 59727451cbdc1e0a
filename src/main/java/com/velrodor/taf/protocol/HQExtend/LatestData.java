/*
 * Holds two ints at tags 0 and 2 around an optional StockHq at tag 1. The StockHq is written only
 * when non-null and read through the static prototype cache_hq.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure LatestData (JCE): fields in tag order.
 */
public final class LatestData extends JceStruct {
    public int eAnomalyType = 0;
    public StockHq hq = null;
    public int iType = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(eAnomalyType, 0);
        // A null hq leaves a gap between tags 0 and 2.
        if (null != hq) {
            _os.write(hq, 1);
        }
        _os.write(iType, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        eAnomalyType = _is.read(eAnomalyType, 0, false);
        hq = _is.read(cache_hq, 1, false);
        iType = _is.read(iType, 2, false);
    }

    static StockHq cache_hq = new StockHq();
}
