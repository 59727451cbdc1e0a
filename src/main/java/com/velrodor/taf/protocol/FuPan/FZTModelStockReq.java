/*
 * Request message carrying a header, a count and a refresh time, encoded under JCE tags 0, 1 and
 * 2. writeTo skips a null header but always writes the count and the time. readFrom reads all
 * three tags as optional, and the primitive reads pass the current field value as the fallback for
 * a tag the peer left out.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 涨停数据的请求包
 *
 */
public final class FZTModelStockReq extends JceStruct {

    /**
     * A shared sample that readFrom hands to read for tag 0. It is never written out itself.
     */
    static com.velrodor.taf.protocol.HQSys.HeaderInfo cache_stHeader = new com.velrodor.taf.protocol.HQSys.HeaderInfo();
    public com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader    = null;          // 请求的报文头
    public int        iCount      = 3;             // 请求的数据个数
    public long       lRefreshTime = 0;

    public FZTModelStockReq() {
    }

    public FZTModelStockReq(com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader, int iCount, long lRefreshTime) {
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
        // The current iCount, which is 3 on an object built with the no-argument constructor, is
        // passed as the fallback, so a message without tag 1 leaves the count at 3.
        this.iCount   = _is.read(iCount, 1, false);
        this.lRefreshTime = _is.read(lRefreshTime, 2, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {

    }

}
