/*
 * Serializes an upcoming-listing record: a nested HStockUpInfo at tag 1, a long date at tag 2 and
 * a double price at tag 3. writeTo omits a null stInfo. readFrom reads all three tags as optional,
 * using the static cache_stInfo as the type sample for tag 1.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * HStockUpcomingInfo 个股即将上市
 */
public final class HStockUpcomingInfo extends JceStruct {
    static HStockUpInfo cache_stInfo = new HStockUpInfo();

    public HStockUpInfo stInfo = null;

    public long lUpcomingDate = 0L;

    public double dPrice = 0.0d;

    public HStockUpcomingInfo() {
    }

    public HStockUpcomingInfo(HStockUpInfo stInfo, long lUpcomingDate, double dPrice) {
        this.stInfo = stInfo;
        this.lUpcomingDate = lUpcomingDate;
        this.dPrice = dPrice;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stInfo) {
            _os.write(stInfo, 1);
        }
        _os.write(lUpcomingDate, 2);
        // dPrice is written at tag 3 even when it is still 0.0. The tag alone therefore cannot
        // tell a receiver whether the price was unset or actually zero.
        _os.write(dPrice, 3);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stInfo = _is.read(cache_stInfo, 1, false);
        lUpcomingDate = _is.read(lUpcomingDate, 2, false);
        dPrice = _is.read(dPrice, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
