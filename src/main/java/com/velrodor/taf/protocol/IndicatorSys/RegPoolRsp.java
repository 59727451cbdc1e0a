/*
 * Answers a pool registration with a total count at tag 0, which is always written, and a
 * StockIndexData array at tag 1, which is written only when non-null.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure RegPoolRsp (JCE): fields in tag order.
 */
public final class RegPoolRsp extends JceStruct {
    /**
     * iTotalNum is written and read on its own, and this class never derives it from the length of
     * vData.
     */
    public int iTotalNum = 0;
    public StockIndexData[] vData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iTotalNum, 0);
        if (null != vData) {
            _os.write(vData, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iTotalNum = _is.read(iTotalNum, 0, false);
        vData = _is.read(cache_vData, 1, false);
    }

    static StockIndexData[] cache_vData = new StockIndexData[]{new StockIndexData()};
}
