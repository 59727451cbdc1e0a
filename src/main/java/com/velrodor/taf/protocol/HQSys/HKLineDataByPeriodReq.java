/*
 * Requests K-line data for a list of stocks, each with its own date range. One line type and one
 * forward-adjustment flag apply to the whole list. writeTo emits the header at tag 0 only when
 * set, then the range array, line type and flag at tags 1 to 3, and readFrom reads them back in
 * that order. The range array and line type are required on read, so a message without them fails
 * to decode, while the header and the flag may be absent.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 获取股票期间k线数据.
 */
public final class HKLineDataByPeriodReq extends JceStruct {
    public HeaderInfo stHeader; // 标准包头

    public HStockDatePeriod[] vStockDatePeriod; // 股票日期区间数据
    public int eLineType;                       // K线类型
    public boolean bXRXDFlag;                   // 是否对k线数据执行前复权

    public HKLineDataByPeriodReq() {
        this.stHeader = null;
        this.vStockDatePeriod = null;
        this.eLineType = 0;
        this.bXRXDFlag = false;
    }

    /**
     * 获取股票期间k线数据
     * @param stHeader 标准包头
     * @param vStockDatePeriod 股票日期区间
     * @param eLineType K线类型
     * @param bXRXDFlag 是否对k线数据执行前复权
     */
    public HKLineDataByPeriodReq(HeaderInfo stHeader, HStockDatePeriod[] vStockDatePeriod, int eLineType, boolean bXRXDFlag) {
        this.stHeader = stHeader;
        this.vStockDatePeriod = vStockDatePeriod;
        this.eLineType = eLineType;
        this.bXRXDFlag = bXRXDFlag;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        _os.write(vStockDatePeriod, 1);
        _os.write(eLineType, 2);
        _os.write(bXRXDFlag, 3);
        _os.resumePrecision();
    }

    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * The one-element prototype array tells the array read which element type to build for tag 1.
     */
    static HStockDatePeriod[] cache_vStockDatePeriod;
    static int cache_eLineType;
    static {
        cache_vStockDatePeriod = new HStockDatePeriod[] { new HStockDatePeriod() };
        cache_eLineType = 0;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        vStockDatePeriod = _is.read(cache_vStockDatePeriod, 1, true);
        eLineType = _is.read(eLineType, 2, true);
        bXRXDFlag = _is.read(bXRXDFlag, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
