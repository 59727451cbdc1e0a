/*
 * Carries a follow request made of a BasicInfo block, two name strings and an int status, encoded
 * under tags 0 to 3 in the same order by readFrom and writeTo. Null reference fields are left out
 * on write, status is always written, and both methods wrap their work in the stream's precision
 * save and resume.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FollowTgReq extends JceStruct {
    public BasicInfo basicInfo = null;
    public String tgUpName = "";
    public int status = 0;
    public String upName = "";

    public FollowTgReq() {
    }

    public FollowTgReq(BasicInfo basicInfo, String tgUpName, int status, String upName) {
        this.basicInfo = basicInfo;
        this.tgUpName = tgUpName;
        this.status = status;
        this.upName = upName;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // cache_basicInfo is a shared BasicInfo template for decoding tag 0; the object read
        // returns is what gets stored.
        this.basicInfo = _is.read(cache_basicInfo, 0, false);
        this.tgUpName = _is.readString(1, false);
        this.status = _is.read(this.status, 2, false);
        this.upName = _is.readString(3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.basicInfo != null) {
            _os.write(this.basicInfo, 0);
        }
        if (this.tgUpName != null) {
            _os.write(this.tgUpName, 1);
        }
        _os.write(this.status, 2);
        if (this.upName != null) {
            _os.write(this.upName, 3);
        }
        _os.resumePrecision();
    }

    static {
        // The static block assigns a field declared below it, which Java allows; the declaration
        // has no initializer, so the value set here stays.
        cache_basicInfo = new BasicInfo();
    }
    static BasicInfo cache_basicInfo;
}
