/*
 * Middle layer of the interval answer: one JCE struct holding an array of
 * StockTsLevelKLineInterval at tag 0. The array is skipped on write when null and is read with
 * cache_vecTsLvInterval as the element sample.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure StockWxBsInterval (JCE): fields in tag order.
 */
public final class StockWxBsInterval extends JceStruct {
    public StockTsLevelKLineInterval[] vecTsLvInterval = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vecTsLvInterval) {
            _os.write(vecTsLvInterval, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vecTsLvInterval = _is.read(cache_vecTsLvInterval, 0, false);
    }

    static StockTsLevelKLineInterval[] cache_vecTsLvInterval = new StockTsLevelKLineInterval[]{new StockTsLevelKLineInterval()};
}
