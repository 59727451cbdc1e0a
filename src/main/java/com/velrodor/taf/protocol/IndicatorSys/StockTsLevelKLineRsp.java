/*
 * Top layer of a nested answer: an array of StockWxBsInterval at tag 0. Each of those holds
 * StockTsLevelKLineInterval arrays, which in turn hold StockTsLevelHitInfo arrays. A null array is
 * left out on write.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure StockTsLevelKLineRsp (JCE): fields in tag order.
 */
public final class StockTsLevelKLineRsp extends JceStruct {
    public StockWxBsInterval[] vecWxBsInterval = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vecWxBsInterval) {
            _os.write(vecWxBsInterval, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vecWxBsInterval = _is.read(cache_vecWxBsInterval, 0, false);
    }

    static StockWxBsInterval[] cache_vecWxBsInterval = new StockWxBsInterval[]{new StockWxBsInterval()};
}
