/*
 * Carries login data with basicInfo at tag 0, the user name at tag 1 and the password at tag 2,
 * all reference fields. Because each one can be null, writeTo can produce a stream with none of
 * the three tags, and readFrom treats each tag as optional.
 */
package com.velrodor.taf.protocol.STG;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 登录请求包
 */
public final class LoginReq extends JceStruct {

    /**
     * 基本信息
     */
    public BasicInfo basicInfo = null;

    /**
     * 用户名
     */
    public String upName = "";

    /**
     * 密码
     */
    public String pwd = "";

    public LoginReq() {
    }

    public LoginReq(BasicInfo basicInfo, String upName, String pwd) {
        this.basicInfo = basicInfo;
        this.upName = upName;
        this.pwd = pwd;
    }

    /**
     * Static template for the struct read at tag 0.
     */
    static com.velrodor.taf.protocol.STG.BasicInfo cache_basicInfo = new com.velrodor.taf.protocol.STG.BasicInfo();

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != this.basicInfo) {
            _os.write(this.basicInfo, 0);
        }
        // A null upName or pwd is skipped rather than written as an empty string.
        if (null != this.upName) {
            _os.write(this.upName, 1);
        }
        if (null != this.pwd) {
            _os.write(this.pwd, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this.upName = _is.readString(1, false);
        // The password is read at tag 2 as a plain string, with no transformation in this class.
        this.pwd = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
