/*
 * Request message with a header under tag 0, a count under tag 1 and a refresh time under tag 2.
 * writeTo drops the header when it is null and always writes the two numbers. readFrom reads every
 * tag as optional, with the current field values as fallbacks for the primitives.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 涨停数据的请求包
 *
 */
public final class FZTTrendStockReq extends JceStruct {

    /**
     * A static sample header that readFrom passes to read for tag 0. It is never serialized.
     */
    static com.velrodor.taf.protocol.HQSys.HeaderInfo cache_stHeader = new com.velrodor.taf.protocol.HQSys.HeaderInfo();
    public com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader    = null;          // 请求的报文头
    public int        iCount      = 1;             // 请求的数据个数
    public long       lRefreshTime = 0;

    public FZTTrendStockReq() {
    }

    public FZTTrendStockReq(com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader, int iCount, long lRefreshTime) {
        this.stHeader = stHeader;
        this.iCount   = iCount;
        this.lRefreshTime = lRefreshTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        if (null != stHeader)
            _os.write(stHeader, 0);

        _os.write(iCount, 1);
        _os.write(lRefreshTime, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();

        this.stHeader = _is.read(cache_stHeader, 0, false);
        // On a freshly constructed object the fallback here is 1, so a message lacking tag 1
        // decodes with a count of 1 rather than 0.
        this.iCount   = _is.read(iCount, 1, false);
        this.lRefreshTime = _is.read(lRefreshTime, 2, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {

    }

}
