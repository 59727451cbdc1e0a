package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.protocol.HQSys.HStockInfo;
import com.velrodor.taf.protocol.HQSys.SIndexDataNew;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure StockIndexData (JCE): the indicator values of one stock, one record per
 * date and time, under tags 0 (the stock) and 1 (the records).
 */
public final class StockIndexData extends JceStruct {
    public HStockInfo stock = null;
    public SIndexDataNew[] vData = null;

    static HStockInfo cache_stock = new HStockInfo();
    static SIndexDataNew[] cache_vData = new SIndexDataNew[]{new SIndexDataNew()};

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != stock) {
            _os.write(stock, 0);
        }
        if (null != vData) {
            _os.write(vData, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        stock = _is.read(cache_stock, 0, false);
        vData = _is.read(cache_vData, 1, false);
    }
}
