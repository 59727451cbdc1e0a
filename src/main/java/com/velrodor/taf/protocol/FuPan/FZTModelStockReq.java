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
     * Template for reading tag 0. The header type comes from the HQSys package, not this package's
     * HeaderInfo.
     */
    static com.velrodor.taf.protocol.HQSys.HeaderInfo cache_stHeader = new com.velrodor.taf.protocol.HQSys.HeaderInfo();
    public com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader    = null;          // 请求的报文头
    /**
     * A default-constructed request asks for 3 items. That value is written at tag 1 even when
     * left unchanged.
     */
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
    public void writeTo(JceOutputStream paramJceOutputStream) {
        paramJceOutputStream.savePrecision(_jce_double_precision_);

        // Only the header may be left out of the stream. Tags 1 and 2 are always written.
        if (null != stHeader)
            paramJceOutputStream.write(stHeader, 0);

        paramJceOutputStream.write(iCount, 1);
        paramJceOutputStream.write(lRefreshTime, 2);
        paramJceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream paramJceInputStream) {
        paramJceInputStream.saveResetPrecision();

        this.stHeader = paramJceInputStream.read(cache_stHeader, 0, false);
        // The current value is passed as the default, so a missing tag leaves the field as it was,
        // 3 on a fresh object.
        this.iCount   = paramJceInputStream.read(iCount, 1, false);
        this.lRefreshTime = paramJceInputStream.read(lRefreshTime, 2, false);

        _jce_double_precision_ = paramJceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder paramStringBuilder, int paramInt) {

    }

}
