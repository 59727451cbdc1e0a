/*
 * Carries one security plus its list of quote records as JCE tags 1 and 2. writeTo and readFrom
 * use the same tag numbers, so a struct written by one side can be read back by the other.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 每组返回值
 */
public final class StockData extends JceStruct {

    /**
     * Shared by every instance as the template passed to the reader for tag 1; it must not be
     * changed or handed out as a result.
     */
    static StockInfo cache_stStock;
    static HqData[] cache_vHqData;
    static {
        cache_stStock = new StockInfo();
        // A one-element array, so its element tells the reader which element type to decode for
        // vHqData.
        cache_vHqData = new HqData[1];
        cache_vHqData[0] = new HqData();
    }
    /**
     * 股票
     */
    public StockInfo stStock = null;
    /**
     * 数据
     */
    public HqData[] vHqData = null;

    public StockData() {
    }

    public StockData(StockInfo stStock, HqData[] vHqData) {
        this.stStock = stStock;
        this.vHqData = vHqData;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // A null field is left out of the output, and readFrom reads both tags as optional.
        if (null != stStock) {
            os.write(stStock, 1);
        }
        if (null != vHqData) {
            os.write(vHqData, 2);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        stStock = is.read(cache_stStock, 1, false);
        vHqData = is.read(cache_vHqData, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
