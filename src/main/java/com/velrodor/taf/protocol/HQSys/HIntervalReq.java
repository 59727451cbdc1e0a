/*
 * Asks whether the market is in a trading session; its only content is the optional header under
 * tag 0. When the header is null, writeTo sends nothing but the precision bracket, and readFrom
 * accepts such an empty message because tag 0 is optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 是否在交易时段请求.
 */
public final class HIntervalReq extends JceStruct {
    public HeaderInfo stHeader; // 标准包头

    public HIntervalReq() {
        this.stHeader = null;
    }

    /**
     * 是否在交易时段
     * @param stHeader 标准包头
     */
    public HIntervalReq(HeaderInfo stHeader) {
        this.stHeader = stHeader;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.write(stHeader, 0);
        }
        _os.resumePrecision();
    }

    /**
     * Shared static prototype naming the header type for the tag 0 read.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cache_stHeader, 0, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
