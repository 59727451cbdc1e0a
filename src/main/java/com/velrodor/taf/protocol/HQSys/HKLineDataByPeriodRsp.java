/*
 * Returns per-stock analysis data for a period K-line request as an HStockAnalyData array under
 * tag 1. writeTo drops the tag when the array is null, and readFrom reads it as optional, so a
 * null array is sent as no tag at all and is still accepted.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取股票期间k线数据应答.
 */
public final class HKLineDataByPeriodRsp extends JceStruct {
    public HStockAnalyData[] vStockAnalyData; // 股票分析数据

    public HKLineDataByPeriodRsp() {
        this.vStockAnalyData = null;
    }

    /**
     * 股票分析数据
     * @param vStockAnalyData 股票分析数据
     */
    public HKLineDataByPeriodRsp(HStockAnalyData[] vStockAnalyData) {
        this.vStockAnalyData = vStockAnalyData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != vStockAnalyData) {
            _os.write(vStockAnalyData, 1);
        }
        _os.resumePrecision();
    }

    /**
     * One-element prototype; only its element type matters to the array read.
     */
    static HStockAnalyData[] cache_vStockAnalyData;
    static {
        cache_vStockAnalyData = new HStockAnalyData[] { new HStockAnalyData() };
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vStockAnalyData = _is.read(cache_vStockAnalyData, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
