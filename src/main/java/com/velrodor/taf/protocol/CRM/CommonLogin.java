/*
 * Holds login credentials: sPassWord at tag 0, then sUserName, sMobile and sEMail at tags 1 to 3.
 * Only the password is written without a null check and read with true. The other three are
 * skipped when null and read with false, so a login can carry any mix of them alongside the
 * password. CommonLoginReq embeds it at tag 0.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CommonLogin extends JceStruct {

    public String sPassWord = "";
    public String sUserName = "";
    public String sMobile = "";
    public String sEMail = "";

    public CommonLogin() {
    }

    public CommonLogin(String sPassWord, String sUserName, String sMobile, String sEMail) {
        this.sPassWord = sPassWord;
        this.sUserName = sUserName;
        this.sMobile = sMobile;
        this.sEMail = sEMail;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.sPassWord, 0);

        if (null != this.sUserName) {
            _os.write(this.sUserName, 1);
        }

        if (null != this.sMobile) {
            _os.write(this.sMobile, 2);
        }

        if (null != this.sEMail) {
            _os.write(this.sEMail, 3);
        }
        _os.resumePrecision();
    }

    /**
     * Fields are read in tag order 0 to 3, the same order writeTo emits them.
     */
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sPassWord = _is.readString(0, true);

        this.sUserName = _is.readString(1, false);

        this.sMobile = _is.readString(2, false);

        this.sEMail = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
