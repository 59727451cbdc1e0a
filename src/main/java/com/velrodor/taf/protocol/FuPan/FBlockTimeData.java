/*
 * Records one day of a board's limit-up time trend and maps it to Jce tags 0 to 2: the date, the
 * count of limit-ups, and an array of FBlockTimeStock entries. FBlockTimeTrail holds an array of
 * these, one per day.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 概念板块涨停时间趋势 - 某一天
 */
public final class FBlockTimeData extends JceStruct {
    /**
     * One-element template for tag 2. The stream reads its element's type to construct each
     * FBlockTimeStock, and the template is shared by all instances.
     */
    static FBlockTimeStock[] vecStockCache;
    static {
        vecStockCache = new FBlockTimeStock[1];
        FBlockTimeStock tmp = new FBlockTimeStock();
        vecStockCache[0] = tmp;
    }

    /**
     * 日期
     */
    public int iDate = 0;
    /**
     * 涨停数
     */
    public int iZTNum = 0;
    /**
     * 个股详情
     */
    public FBlockTimeStock[] vecStock = null;

    public FBlockTimeData() {
    }

    public FBlockTimeData(int iDate, int iZTNum, FBlockTimeStock[] vecStock) {
        this.iDate = iDate;
        this.iZTNum = iZTNum;
        this.vecStock = vecStock;
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(iDate, 0);
        os.write(iZTNum, 1);
        // iZTNum is written independently of vecStock, so nothing here keeps it equal to the array
        // length.
        if (null != vecStock) {
            os.write(vecStock, 2);
        }
        os.resumePrecision();
    }

    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        iDate = is.read(iDate, 0, false);
        iZTNum = is.read(iZTNum, 1, false);
        vecStock = is.read(vecStockCache, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
