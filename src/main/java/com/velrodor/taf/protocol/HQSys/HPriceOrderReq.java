/*
 * Request naming one security and a push action, with a header, encoded under tags 0 to 2. Header
 * and code are written only when non-null, and all three reads are optional, so decoding goes
 * ahead when any of these tags is missing.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPriceOrderReq extends JceStruct {

    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;         // 包头
    public String sCode = "";                   // 证券代码
    public int ePushFlag = 0;                   // 请求动作
    static int cache_ePushFlag = 0;

    public HPriceOrderReq() {
    }

    public HPriceOrderReq(HeaderInfo stHeader, String sCode, int ePushFlag) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.ePushFlag = ePushFlag;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            os.write(stHeader, 0);
        }
        if (null != sCode) {
            os.write(sCode, 1);
        }
        os.write(ePushFlag, 2);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        stHeader = is.read(cache_stHeader, 0, false);
        // No default is passed here, unlike for ePushFlag below, so sCode is set from what
        // readString returns for tag 1 rather than from its prior value.
        sCode = is.readString(1, false);
        ePushFlag = is.read(ePushFlag, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
