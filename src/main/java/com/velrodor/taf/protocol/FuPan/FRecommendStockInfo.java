/*
 * Recommended-stock entry: a nested StockInfo, a consecutive-board count and a maximum rise go to
 * a JCE stream under tags 0, 1 and 2 and are read back under the same tags. Change a tag in
 * writeTo only together with readFrom and with every peer that reads this struct.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *  推荐个股
 */
@SuppressWarnings("unused")
public final class FRecommendStockInfo extends JceStruct {

    public StockInfo stock = null;
    /**
     * 几连板
     */
    public int iContinueBoard = 0;
    /**
     * 最大涨幅
     */
    public double iMaxZF = 0.0;

    public FRecommendStockInfo() {
    }

    public FRecommendStockInfo(StockInfo stock, int iContinueBoard, double iMaxZF) {
        this.stock = stock;
        this.iContinueBoard = iContinueBoard;
        this.iMaxZF = iMaxZF;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null stock is left out of the stream, so a reader finds tag 0 absent rather than an
        // empty struct.
        if (null != stock) {
            _os.write((JceStruct) stock, 0);
        }
        _os.write(iContinueBoard, 1);
        _os.write(iMaxZF, 2);
        _os.resumePrecision();
    }

    /**
     * Static template handed to read so it knows tag 0 holds a StockInfo; all instances share this
     * one object.
     */
    static StockInfo cache_stock = new StockInfo();

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stock = _is.read(cache_stock, 0, false);
        // Each primitive read passes the field's current value as its fallback, so a missing tag
        // leaves 0 or 0.0 on a fresh object.
        iContinueBoard = _is.read(iContinueBoard, 1, false);
        iMaxZF = _is.read(iMaxZF, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
