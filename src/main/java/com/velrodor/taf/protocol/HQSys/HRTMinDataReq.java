/*
 * Request for one security's minute data from a start position, with an optional header and an
 * auction flag, under tags 0 to 3. The header is written only when non-null, while the code,
 * position and flag are always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HRTMinDataReq extends JceStruct {

    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;          // 包头
    public String sCode = "";                   // 证券代码
    public int iStartPos = 0;                   // 起始位置
    public boolean bAuction = false;            // 是否竞价请求

    public HRTMinDataReq() {
    }

    public HRTMinDataReq(HeaderInfo stHeader, String sCode, int iStartPos, boolean bAuction) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.iStartPos = iStartPos;
        this.bAuction = bAuction;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            os.write(stHeader, 0);
        }
        os.write(sCode, 1);
        os.write(iStartPos, 2);
        os.write(bAuction, 3);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        stHeader = is.read(cache_stHeader, 0, false);
        // The code is the one field read as required, matching its unconditional write in writeTo;
        // a stream without tag 1 is rejected rather than falling back to a default.
        sCode = is.readString(1, true);
        iStartPos = is.read(iStartPos, 2, false);
        bAuction = is.read(bAuction, 3, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
