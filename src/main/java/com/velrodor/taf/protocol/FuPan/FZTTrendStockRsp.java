/*
 * Response carrying an array of FSimpleZTStockInfo under tag 0 and a refresh time under tag 1.
 * writeTo omits a null array but always writes the time. readFrom reads both tags as optional,
 * using a one-element sample array to give read the element type.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 涨停数据的返回包
 *
 */
public final class FZTTrendStockRsp extends JceStruct {

    /**
     * The static block fills this with one empty FSimpleZTStockInfo. Only readFrom refers to it.
     */
    static FSimpleZTStockInfo[] cache_vecStock = new FSimpleZTStockInfo[1];
    static {

        cache_vecStock[0] = new FSimpleZTStockInfo();
    }

    public FSimpleZTStockInfo[] vecStock   = null;      // 返回的涨停数据
    public long        lRefreshTime = 0;

    public FZTTrendStockRsp() {
    }

    public FZTTrendStockRsp(FSimpleZTStockInfo[] vecStock, long lRefreshTime) {
        this.vecStock   = vecStock;
        this.lRefreshTime = lRefreshTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        if (null != vecStock)
            _os.write(vecStock, 0);

        _os.write(lRefreshTime, 1);
        _os.resumePrecision();

    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        this.vecStock   = _is.read(cache_vecStock, 0, false);
        this.lRefreshTime = _is.read(lRefreshTime, 1, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
