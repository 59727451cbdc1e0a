/*
 * Registration reply with an integer result at tag 0, always written, and a token string at tag 1,
 * written only when non-null. readFrom reads both back with the same tags and false as the last
 * argument of each read.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegisterTokenRsp extends JceStruct {

    public int iRet = 0;
    public String sToken = "";

    public RegisterTokenRsp() {
    }

    public RegisterTokenRsp(int iRet, String sToken) {
        this.iRet = iRet;
        this.sToken = sToken;
    }

    @Override
    public void display(StringBuilder builder, int indent) {

    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.savePrecision(this._jce_double_precision_);
        out.write(this.iRet, 0);
        if (this.sToken != null) {
            out.write(this.sToken, 1);
        }

        out.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream in) {
        in.saveResetPrecision();
        this.iRet = in.read(this.iRet, 0, false);
        this.sToken = in.readString(1, false);
        this._jce_double_precision_ = in.readResumePrecision();
    }

}
