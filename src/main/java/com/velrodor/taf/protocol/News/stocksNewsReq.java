/*
 * Serializable request that pairs a NewsIdListReq at tag 0 with an optional StockInfo array at tag
 * 1; it is the input type of getStocksNews.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class stocksNewsReq extends JceStruct {
    /**
     * Static templates built once in the static block below and passed to read for tags 0 and 1 on
     * every decode, shared by all instances.
     */
    static NewsIdListReq cache_idListReq;
    static StockInfo[] cache_vStockList;
    public NewsIdListReq idListReq = null;
    public StockInfo[] vStockList = null;

    public stocksNewsReq() {
    }

    public stocksNewsReq(NewsIdListReq idListReq, StockInfo[] vStockList) {
        this.idListReq = idListReq;
        this.vStockList = vStockList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // idListReq is written without a null check while a null vStockList skips tag 1; readFrom
        // matches this by reading tag 0 with the flag true and tag 1 with false.
        _os.write(idListReq, 0);
        if (null != vStockList) {
            _os.write(vStockList, 1);
        }
        _os.resumePrecision();
    }

    static {
        cache_idListReq = new NewsIdListReq();
        cache_vStockList = new StockInfo[1];
        cache_vStockList[0] = new StockInfo();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        idListReq = _is.read(cache_idListReq, 0, true);
        vStockList = _is.read(cache_vStockList, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int level) {
    }
}
