/*
 * Stock-pool response: an FZDStockInfo array at tag 0, a total count at tag 1, a push timestamp at
 * tag 2 and a date at tag 3. iSize is a separate field, and nothing here ties it to
 * vecStock.length.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

@SuppressWarnings("unused")
public final class FStockPoolRsp extends JceStruct {

    /**
     * 个股详细信息
     */
    public FZDStockInfo[] vecStock = null;
    /**
     * 个股总数量
     */
    public int iSize = 0;
    /**
     * 推送时间戳
     */
    public long lTime = 0L;
    /**
     * 日期
     */
    public int iDate = 0;

    public FStockPoolRsp() {
    }

    public FStockPoolRsp(FZDStockInfo[] vecStock, int iSize, long lTime, int iDate) {
        this.vecStock = vecStock;
        this.iSize = iSize;
        this.lTime = lTime;
        this.iDate = iDate;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null list is skipped, while the count, time and date are always written.
        if (null != vecStock) {
            _os.write(vecStock, 0);
        }
        _os.write(iSize, 1);
        _os.write(lTime, 2);
        _os.write(iDate, 3);
        _os.resumePrecision();
    }

    /**
     * Template element that gives read the array's element type.
     */
    static FZDStockInfo[] cache_vecStock = new FZDStockInfo[1];

    static {
        cache_vecStock[0] = new FZDStockInfo();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vecStock = _is.read(cache_vecStock, 0, false);
        iSize = _is.read(iSize, 1, false);
        // lTime is read with a long fallback, matching the long written at tag 2.
        lTime = _is.read(lTime, 2, false);
        iDate = _is.read(iDate, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
