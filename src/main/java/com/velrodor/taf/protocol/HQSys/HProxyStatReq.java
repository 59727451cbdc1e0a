/*
 * Status report with a header, the proxy's ip:port string and a connection count, at tags 0 to 2.
 * Header and address are written only when non-null, while the count is always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HProxyStatReq extends JceStruct {

    /**
     * Template that makes the read of tag 0 produce a HeaderInfo.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;          // 包头
    public String sProxyAddr = "";              // 代理服务器的ip:port
    public int iActiveCount = 0;                // 连接数

    public HProxyStatReq() {
    }

    public HProxyStatReq(HeaderInfo stHeader, String sProxyAddr, int iActiveCount) {
        this.stHeader = stHeader;
        this.sProxyAddr = sProxyAddr;
        this.iActiveCount = iActiveCount;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            os.write(stHeader, 0);
        }
        if (null != sProxyAddr) {
            os.write(sProxyAddr, 1);
        }
        os.write(iActiveCount, 2);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        stHeader = is.read(cache_stHeader, 0, false);
        // readString gets no fallback, so sProxyAddr reflects only tag 1 of the stream, unlike
        // iActiveCount, which keeps its value when tag 2 is missing.
        sProxyAddr = is.readString(1, false);
        iActiveCount = is.read(iActiveCount, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
