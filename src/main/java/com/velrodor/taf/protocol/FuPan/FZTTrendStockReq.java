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
     * Template for reading the HQSys header at tag 0.
     */
    static com.velrodor.taf.protocol.HQSys.HeaderInfo cache_stHeader = new com.velrodor.taf.protocol.HQSys.HeaderInfo();
    public com.velrodor.taf.protocol.HQSys.HeaderInfo stHeader    = null;          // 请求的报文头
    /**
     * A default-constructed request asks for 1 item, unlike FZTModelStockReq, which defaults to 3.
     */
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
    public void writeTo(JceOutputStream paramJceOutputStream) {
        paramJceOutputStream.savePrecision(_jce_double_precision_);

        // The header is optional, while iCount and lRefreshTime are always written.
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
        // Passing the current value as the default means a missing tag leaves the field untouched.
        this.iCount   = paramJceInputStream.read(iCount, 1, false);
        this.lRefreshTime = paramJceInputStream.read(lRefreshTime, 2, false);

        _jce_double_precision_ = paramJceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder paramStringBuilder, int paramInt) {

    }

}
