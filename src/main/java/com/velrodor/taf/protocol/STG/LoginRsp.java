/*
 * Holds the login reply, with ret at tag 0, message at tag 1 and a UserInfo struct at tag 2,
 * written in tag order and read back by the same tags.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 登录返回包
 */
public final class LoginRsp extends JceStruct {

    /**
     * 返回码
     */
    public int ret = 0;

    /**
     * 错误信息
     */
    public String message = "";

    /**
     * 用户信息
     */
    public UserInfo userInfo = null;

    public LoginRsp() {
    }

    public LoginRsp(int ret, String message, UserInfo userInfo) {
        this.ret = ret;
        this.message = message;
        this.userInfo = userInfo;
    }

    static int cache_ret;

    /**
     * Static UserInfo template shared by all LoginRsp instances for the struct read at tag 2.
     */
    static com.velrodor.taf.protocol.STG.UserInfo cache_userInfo = new com.velrodor.taf.protocol.STG.UserInfo();

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // ret is always written, so tag 0 is present even when it is 0.
        _os.write(this.ret, 0);
        if (null != this.message) {
            _os.write(this.message, 1);
        }
        // A null userInfo is left out of the stream, so a reply may carry only ret and message.
        if (null != this.userInfo) {
            _os.write(this.userInfo, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.ret = _is.read(this.ret, 0, false);
        this.message = _is.readString(1, false);
        this.userInfo = _is.read(cache_userInfo, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
