/*
 * Pairs one ThemeInfo with the list of StockInfo entries for that theme and converts both to and
 * from the Jce wire form. Tag 0 carries the theme and tag 1 carries the stock array. Either field
 * is skipped on write when null.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 热门题材
 */
public final class TopThemeInfo extends JceStruct {
    /**
     * 题材信息
     */
    public ThemeInfo stData = null;
    /**
     * 题材股票列表
     */
    public StockInfo[] vStockList = null;

    public TopThemeInfo() {
    }

    public TopThemeInfo(ThemeInfo stData, StockInfo[] vStockList) {
        this.stData = stData;
        this.vStockList = vStockList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.stData) {
            _os.write(this.stData, 0);
        }
        if (null != this.vStockList) {
            _os.write(this.vStockList, 1);
        }
        _os.resumePrecision();
    }

    /**
     * Static templates handed to read in readFrom. The array holds one StockInfo so that read has
     * an element type for tag 1.
     */
    static ThemeInfo cache_stData = new ThemeInfo();
    static StockInfo[] cache_vStockList = null;

    static {
        cache_vStockList = new StockInfo[]{new StockInfo()};
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Both tags are optional. The static templates, not the current field values, are passed
        // as the read arguments.
        this.stData = _is.read(cache_stData, 0, false);
        this.vStockList = _is.read(cache_vStockList, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(java.lang.StringBuilder _os, int _level) {
    }

}
