/*
 * Request body with an optional BasicInfo struct at tag 0 and two strings, upName at tag 1 and pwd
 * at tag 2. All three tags are optional on read. On write, each field is emitted only when
 * non-null, framed by the precision value that readFrom captured.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class LoginReq extends JceStruct {
    /**
     * Shared across instances as the type template for tag 0.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();
    public BasicInfo basicInfo = null;
    public String pwd = "";
    public String upName = "";

    public LoginReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.basicInfo = jceInputStream.read(cache_basicInfo, 0, false);
        this.upName = jceInputStream.readString(1, false);
        this.pwd = jceInputStream.readString(2, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        BasicInfo basicInfo = this.basicInfo;
        if (basicInfo != null) {
            jceOutputStream.write(basicInfo, 0);
        }
        String upName = this.upName;
        if (upName != null) {
            jceOutputStream.write(upName, 1);
        }
        // pwd is written exactly as stored; this struct does not transform it.
        String pwd = this.pwd;
        if (pwd != null) {
            jceOutputStream.write(pwd, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    /**
     * Arguments map to tags 0, 1 and 2 in order; null arguments drop those tags from the output.
     */
    public LoginReq(BasicInfo basicInfo, String upName, String pwd) {
        this.basicInfo = basicInfo;
        this.upName = upName;
        this.pwd = pwd;
    }
}
