/*
 * Describes one date interval as a JCE struct. Begin and end ints at tags 0 and 1 are always
 * written, and an array of StockTsLevelHitInfo at tag 2 is omitted when null.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure StockTsLevelKLineInterval (JCE): fields in tag order.
 */
public final class StockTsLevelKLineInterval extends JceStruct {
    /**
     * No check here keeps nBegDate at or below nEndDate; readFrom takes both values as read.
     */
    public int nBegDate = 0;
    public int nEndDate = 0;
    public StockTsLevelHitInfo[] vec1LvTsHitInfo = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(nBegDate, 0);
        _os.write(nEndDate, 1);
        if (null != vec1LvTsHitInfo) {
            _os.write(vec1LvTsHitInfo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        nBegDate = _is.read(nBegDate, 0, false);
        nEndDate = _is.read(nEndDate, 1, false);
        vec1LvTsHitInfo = _is.read(cache_vec1LvTsHitInfo, 2, false);
    }

    static StockTsLevelHitInfo[] cache_vec1LvTsHitInfo = new StockTsLevelHitInfo[]{new StockTsLevelHitInfo()};
}
