/*
 * Login response carrying login details, a status code and a message at tags 0, 1 and 2. Null
 * login details or a null message are skipped on write, while the status is always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HProxyLoginRsp extends JceStruct {

    /**
     * Template for decoding tag 0 as HLoginInfo.
     */
    static HLoginInfo cache_stInfo = new HLoginInfo();

    public HLoginInfo stInfo = null;            // 登录信息
    public int eStatus = 0;                     // 请求的状态
    public String sMsg = "";                    // 返回的信息
    static int cache_eStatus = 0;

    public HProxyLoginRsp() {
    }

    public HProxyLoginRsp(HLoginInfo stInfo, int eStatus, String sMsg) {
        this.stInfo = stInfo;
        this.eStatus = eStatus;
        this.sMsg = sMsg;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != stInfo) {
            os.write(stInfo, 0);
        }
        os.write(eStatus, 1);
        if (null != sMsg) {
            os.write(sMsg, 2);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        stInfo = is.read(cache_stInfo, 0, false);
        // A missing status tag leaves eStatus unchanged, since its own value is the fallback.
        eStatus = is.read(eStatus, 1, false);
        // No default is passed for the message, so its value comes only from what readString gives
        // for tag 2.
        sMsg = is.readString(2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
