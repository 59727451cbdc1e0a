/*
 * Login request with a header, the user's login data, a flag for clearing subscriptions and a
 * client connection id, under tags 0 to 3. The two struct fields are written only when non-null
 * and are decoded against static templates, while the boolean and the long are always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HProxyLoginReq extends JceStruct {

    /**
     * Both templates are shared by every instance and only guide the type of the nested reads at
     * tags 0 and 1.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static HUserLoginReq cache_stLogin = new HUserLoginReq();

    public HeaderInfo stHeader = null;          // 包头
    public HUserLoginReq stLogin = null;        // 登陆信息
    public boolean bClearFlag = false;          // 是否清空订阅信息
    public long lCltConId = 0L;                 // 客户端连接的凭证

    public HProxyLoginReq() {
    }

    public HProxyLoginReq(HeaderInfo stHeader, HUserLoginReq stLogin, boolean bClearFlag, long lCltConId) {
        this.stHeader = stHeader;
        this.stLogin = stLogin;
        this.bClearFlag = bClearFlag;
        this.lCltConId = lCltConId;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        if (null != stHeader) {
            os.write(stHeader, 0);
        }
        if (null != stLogin) {
            os.write(stLogin, 1);
        }
        os.write(bClearFlag, 2);
        os.write(lCltConId, 3);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        stHeader = is.read(cache_stHeader, 0, false);
        stLogin = is.read(cache_stLogin, 1, false);
        bClearFlag = is.read(bClearFlag, 2, false);
        // Passing the current value means a stream without tag 3 keeps lCltConId as it was, which
        // is 0L on a fresh object.
        lCltConId = is.read(lCltConId, 3, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
