/*
 * Encodes the registration reply as a result code at tag 0, a message at tag 1 and an optional
 * user name at tag 3. Tag 2 is not used in either direction.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 手机号注册用户回答信息
 *
 */
public final class RegUserByMobileRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";
    public String sUserName = "";

    public RegUserByMobileRsp() {
    }

    public RegUserByMobileRsp(int iRet, String sMsg, String sUserName) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.sUserName = sUserName;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        _os.write(this.sMsg, 1);
        // A null sUserName leaves tag 3 out entirely. Because readFrom reads that tag as optional,
        // a reply without a user name still decodes.
        if (null != this.sUserName) {
            _os.write(this.sUserName, 3);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, true);
        this.sMsg = _is.readString(1, true);
        this.sUserName = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
