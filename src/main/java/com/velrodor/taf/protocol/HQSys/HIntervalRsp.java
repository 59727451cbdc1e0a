/*
 * Answers the trading-session query with a flag under tag 1 and a long value under tag 2, both
 * always written and both read as optional. A reply missing either tag leaves that field as it was
 * before readFrom, so a fresh instance reports false and 0.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 是否在交易时段.
 */
public final class HIntervalRsp extends JceStruct {
    public boolean bTrading;     // 是否在交易时段
    /**
     * This class fixes no unit for lInterval; it is written and read as a raw long.
     */
    public long lInterval;

    public HIntervalRsp() {
        this.bTrading = false;
        this.lInterval = 0;
    }

    /**
     * 是否在交易时段
     * @param bTrading 是否在交易时段
     * @param lInterval 间隔
     */
    public HIntervalRsp(boolean bTrading, long lInterval) {
        this.bTrading = bTrading;
        this.lInterval = lInterval;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(bTrading, 1);
        _os.write(lInterval, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        bTrading = _is.read(bTrading, 1, false);
        lInterval = _is.read(lInterval, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
