/*
 * Returns K-line analysis records for a single-security request as an HAnalyData array under tag
 * 1, written only when non-null and read as optional. Each element's own writeTo and readFrom
 * handle its fields, so this class only frames the array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取股票K线数据应答.
 */
public final class HKLineDataRsp extends JceStruct {
    public HAnalyData[] vAnalyData;    // 分析数据

    public HKLineDataRsp() {
        this.vAnalyData = null;
    }

    /**
     * 股票K线数据
     * @param vAnalyData 分析数据
     */
    public HKLineDataRsp(HAnalyData[] vAnalyData) {
        this.vAnalyData = vAnalyData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != vAnalyData) {
            _os.write(vAnalyData, 1);
        }
        _os.resumePrecision();
    }

    /**
     * Single-element prototype naming HAnalyData as the element type for the array read.
     */
    static HAnalyData[] cache_vAnalyData;
    static {
        cache_vAnalyData = new HAnalyData[] { new HAnalyData() };
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vAnalyData = _is.read(cache_vAnalyData, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
