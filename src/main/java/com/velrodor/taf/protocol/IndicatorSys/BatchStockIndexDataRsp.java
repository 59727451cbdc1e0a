/*
 * Combines a StockPoolPreviewRsp at tag 0 with an array of StockIndexData at tag 1. Each is
 * written only when non-null and read back through the static samples at the end of the class.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure BatchStockIndexDataRsp (JCE): fields in tag order.
 */
public final class BatchStockIndexDataRsp extends JceStruct {
    public StockPoolPreviewRsp lastSignalRsp = null;
    public StockIndexData[] vData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != lastSignalRsp) {
            _os.write(lastSignalRsp, 0);
        }
        if (null != vData) {
            _os.write(vData, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lastSignalRsp = _is.read(cache_lastSignalRsp, 0, false);
        // The one-element cache_vData array supplies the element type for tag 1, and
        // cache_lastSignalRsp does the same for the struct at tag 0.
        vData = _is.read(cache_vData, 1, false);
    }

    static StockPoolPreviewRsp cache_lastSignalRsp = new StockPoolPreviewRsp();
    static StockIndexData[] cache_vData = new StockIndexData[]{new StockIndexData()};
}
