/*
 * Holds the reply to a token refresh. A result code and a message sit at required tags 0 and 1,
 * followed by an optional token string and three long values at tags 2 to 5. writeTo and readFrom
 * walk the same tag order, and both wrap the fields in the stream's precision save and restore
 * calls.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RefreshTokenRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";
    public String sToken = "";
    public long lTokenExpire = 0;
    public long lRefreshTokenExpire = 0;
    public long lSysTime = 0;

    public RefreshTokenRsp() {
    }

    public RefreshTokenRsp(int iRet, String sMsg, String sToken, long lTokenExpire, long lRefreshTokenExpire, long lSysTime) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.sToken = sToken;
        this.lTokenExpire = lTokenExpire;
        this.lRefreshTokenExpire = lRefreshTokenExpire;
        this.lSysTime = lSysTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        _os.write(this.sMsg, 1);
        // sToken is the only field with a null check, so a null token leaves tag 2 out. readFrom
        // reads that tag as optional, so it still accepts the reply.
        if (null != this.sToken) {
            _os.write(this.sToken, 2);
        }
        _os.write(this.lTokenExpire, 3);
        _os.write(this.lRefreshTokenExpire, 4);
        _os.write(this.lSysTime, 5);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.iRet = _is.read(this.iRet, 0, true);
        this.sMsg = _is.readString(1, true);
        this.sToken = _is.readString(2, false);
        this.lTokenExpire = _is.read(this.lTokenExpire, 3, false);
        this.lRefreshTokenExpire = _is.read(this.lRefreshTokenExpire, 4, false);
        this.lSysTime = _is.read(this.lSysTime, 5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
