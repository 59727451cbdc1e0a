/*
 * Request holding only a header at tag 0. writeTo omits the header when it is null, and readFrom
 * treats the tag as optional, so a message without it is accepted on both sides.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HProxyHeartReq extends JceStruct {

    /**
     * Template that tells the stream to decode tag 0 as a HeaderInfo.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;          // 包头

    public HProxyHeartReq() {
    }

    public HProxyHeartReq(HeaderInfo stHeader) {
        this.stHeader = stHeader;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            os.write(stHeader, 0);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        stHeader = is.read(cache_stHeader, 0, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
