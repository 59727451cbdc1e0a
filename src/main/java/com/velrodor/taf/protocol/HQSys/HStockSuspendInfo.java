/*
 * Serializes a suspension record: a nested HStockUpInfo at tag 1 and a long date value at tag 2.
 * writeTo skips a null stInfo, and readFrom reads both tags as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * HStockSuspendInfo 停复牌信息
 */
public final class HStockSuspendInfo extends JceStruct {
    /**
     * Static sample, used only as the type argument when reading tag 1.
     */
    static HStockUpInfo cache_stInfo = new HStockUpInfo();

    public HStockUpInfo stInfo = null;

    /**
     * Written as a long at tag 2 whatever its value, including the default 0.
     */
    public long lSuspendDate = 0L;

    public HStockSuspendInfo() {
    }

    public HStockSuspendInfo(HStockUpInfo stInfo, long lSuspendDate) {
        this.stInfo = stInfo;
        this.lSuspendDate = lSuspendDate;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stInfo) {
            _os.write(stInfo, 1);
        }
        _os.write(lSuspendDate, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stInfo = _is.read(cache_stInfo, 1, false);
        lSuspendDate = _is.read(lSuspendDate, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
