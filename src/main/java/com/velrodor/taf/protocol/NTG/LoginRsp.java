/*
 * Response body holding an int ret at tag 0, a message string at tag 1 and an optional UserInfo
 * struct at tag 2. readFrom fills them in that order, with none of them required. writeTo always
 * emits ret and emits the other two only when they are non-null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class LoginRsp extends JceStruct {
    static int cache_ret;
    /**
     * Template instance that gives the stream the type to build for tag 2.
     */
    static UserInfo cache_userInfo = new UserInfo();
    public String message = "";
    public int ret = 0;
    public UserInfo userInfo = null;

    public LoginRsp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Read with false, so input without tag 0 does not make this read fail on a missing field.
        this.ret = jceInputStream.read(this.ret, 0, false);
        this.message = jceInputStream.readString(1, false);
        this.userInfo = jceInputStream.read(cache_userInfo, 2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.ret, 0);
        String message = this.message;
        if (message != null) {
            jceOutputStream.write(message, 1);
        }
        UserInfo userInfo = this.userInfo;
        if (userInfo != null) {
            jceOutputStream.write(userInfo, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    /**
     * Stores the arguments as given; writeTo leaves out a null message or a null userInfo.
     */
    public LoginRsp(int ret, String message, UserInfo userInfo) {
        this.ret = ret;
        this.message = message;
        this.userInfo = userInfo;
    }
}
