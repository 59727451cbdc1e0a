/*
 * Carries an unbind request as four strings. Tags 0 to 2 are always written and read as required.
 * Tag 3 is optional and is written only when sOpenId is non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 解绑
 *
 */
public final class UnbindUserReq extends JceStruct {
    public String sThirdPlat = "";
    public String sUnionId = "";
    public String sUserName = "";
    public String sOpenId = "";

    public UnbindUserReq() {
    }

    public UnbindUserReq(String sThirdPlat, String sUnionId, String sUserName, String sOpenId) {
        this.sThirdPlat = sThirdPlat;
        this.sUnionId = sUnionId;
        this.sUserName = sUserName;
        this.sOpenId = sOpenId;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.sThirdPlat, 0);
        _os.write(this.sUnionId, 1);
        _os.write(this.sUserName, 2);
        // sOpenId is the only field that may be absent, which matches the false flag on its read
        // in readFrom.
        if (null != this.sOpenId) {
            _os.write(this.sOpenId, 3);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tags 0 to 2 are read with the required flag set, matching their unconditional writes in
        // writeTo.
        this.sThirdPlat = _is.readString(0, true);
        this.sUnionId = _is.readString(1, true);
        this.sUserName = _is.readString(2, true);
        this.sOpenId = _is.readString(3, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
