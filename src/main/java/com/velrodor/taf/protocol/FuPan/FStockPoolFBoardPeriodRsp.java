/*
 * Wraps a single array of FStockPoolFBoardPeriodInfo at tag 0; each entry pairs a stock with its
 * board period and is serialized by that class.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

@SuppressWarnings("unused")
public final class FStockPoolFBoardPeriodRsp extends JceStruct {

    public FStockPoolFBoardPeriodInfo[] vecStBoardPeriodData = null;

    public FStockPoolFBoardPeriodRsp() {
    }

    public FStockPoolFBoardPeriodRsp(FStockPoolFBoardPeriodInfo[] vecStBoardPeriodData) {
        this.vecStBoardPeriodData = vecStBoardPeriodData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // With a null array, writeTo does nothing beyond the precision save and resume.
        if (null != vecStBoardPeriodData) {
            _os.write(vecStBoardPeriodData, 0);
        }
        _os.resumePrecision();
    }

    /**
     * Template array whose one element tells read the entry type to decode at tag 0.
     */
    static FStockPoolFBoardPeriodInfo[] cache_vecStBoardPeriodData = new FStockPoolFBoardPeriodInfo[1];

    static {
        cache_vecStBoardPeriodData[0] = new FStockPoolFBoardPeriodInfo();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // The precision returned at the end of the read is kept in _jce_double_precision_ for
        // later writes of this object.
        vecStBoardPeriodData = _is.read(cache_vecStBoardPeriodData, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
