/*
 * One event in a stock's trail: date, time, event-type code and consecutive-board count, all ints
 * at tags 0 to 3, written every time and read under the same tags.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

@SuppressWarnings("unused")
public final class FStockTrailDetail extends JceStruct {

    /**
     * 日期
     */
    public int iDate = 0;
    /**
     * 时间
     */
    public int iTime = 0;
    /**
     * 事件类型
     */
    public int eType = 0;
    /**
     * 连板数
     */
    public int iConNum = 0;

    public FStockTrailDetail() {
    }

    public FStockTrailDetail(int iDate, int iTime, int eType, int iConNum) {
        this.iDate = iDate;
        this.iTime = iTime;
        this.eType = eType;
        this.iConNum = iConNum;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Date and time are separate int fields, and nothing here checks their range or format.
        _os.write(iDate, 0);
        _os.write(iTime, 1);
        _os.write(eType, 2);
        _os.write(iConNum, 3);
        _os.resumePrecision();
    }

    static int cache_eType = 0;

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        iDate = _is.read(iDate, 0, false);
        iTime = _is.read(iTime, 1, false);
        // eType is stored as a plain int, so any code a peer sends passes through unchanged.
        eType = _is.read(eType, 2, false);
        iConNum = _is.read(iConNum, 3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
