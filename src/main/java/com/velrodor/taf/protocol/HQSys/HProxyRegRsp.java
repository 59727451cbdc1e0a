/*
 * Registration response carrying a single serial number. It uses tag 1 rather than 0 on both write
 * and read, so any peer must use tag 1 for the value to be found.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HProxyRegRsp extends JceStruct {

    public long lSerialNo = 0L;                // 注册返回的客户数据唯一值

    public HProxyRegRsp() {
    }

    public HProxyRegRsp(long lSerialNo) {
        this.lSerialNo = lSerialNo;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(lSerialNo, 1);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // If tag 1 is absent, the existing lSerialNo (0L by default) is kept.
        lSerialNo = is.read(lSerialNo, 1, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
