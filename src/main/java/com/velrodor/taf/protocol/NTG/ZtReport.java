/*
 * Holds a list of stockMsg entries together with a consecutive-board count, a reason string and a
 * last-time value, encoded as JCE tags 0 to 3. readFrom and writeTo use the same tag order. The
 * stock list is decoded through the one-element static template cache_stockList.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 涨停数据数据
 */
public final class ZtReport extends JceStruct {

    /**
     * 股票信息
     */
    public stockMsg[] stockList = null;

    /**
     * 连续涨停板数
     */
    public int iContinueBoard = 0;

    /**
     * 开封啦APP涨停原因
     */
    public String strStockZTReason = "";

    /**
     * 最后封板时间 单位秒
     */
    public int iLastZDTime = 0;

    public ZtReport() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // cache_stockList tells the stream that tag 0 holds an array of stockMsg.
        stockList = _is.read(cache_stockList, 0, false);
        iContinueBoard = _is.read(iContinueBoard, 1, false);
        strStockZTReason = _is.readString(2, false);
        iLastZDTime = _is.read(iLastZDTime, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (stockList != null) {
            _os.write(stockList, 0);
        }
        // The two int fields are always written, even at 0; stockList and strStockZTReason are
        // left out when null.
        _os.write(iContinueBoard, 1);
        if (strStockZTReason != null) {
            _os.write(strStockZTReason, 2);
        }
        _os.write(iLastZDTime, 3);
        _os.resumePrecision();
    }

    /**
     * Slot 0 is filled in the static block so the template holds a real stockMsg and not null.
     */
    static stockMsg[] cache_stockList = new stockMsg[1];

    static {
        cache_stockList[0] = new stockMsg();
    }

    /**
     * Stores the stockList array reference as given, so changes the caller later makes to that
     * array show up in this struct.
     */
    public ZtReport(stockMsg[] stockList, int iContinueBoard, String strStockZTReason, int iLastZDTime) {
        this.stockList = stockList;
        this.iContinueBoard = iContinueBoard;
        this.strStockZTReason = strStockZTReason;
        this.iLastZDTime = iLastZDTime;
    }
}
