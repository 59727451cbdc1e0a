/*
 * Holds the StockIndexData records of a stock-list registration answer at tag 0 of a JCE struct.
 * The array is written only when non-null and is read with the one-element cache_vData as its
 * element sample.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure IndexStockListRegRsp (JCE): fields in tag order.
 */
public final class IndexStockListRegRsp extends JceStruct {
    public StockIndexData[] vData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vData) {
            _os.write(vData, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vData = _is.read(cache_vData, 0, false);
    }

    static StockIndexData[] cache_vData = new StockIndexData[]{new StockIndexData()};
}
