/*
 * HGetUserSubReq holds optional client information at tag 0 and a user id string at tag 1, encoded
 * and decoded through the tagged stream.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HGetUserSubReq extends JceStruct {
    static HClientInfo cache_stClient = new HClientInfo();
    public HClientInfo stClient = null;
    public String sUid = "";

    public HGetUserSubReq() {
    }

    public HGetUserSubReq(HClientInfo stClient, String sUid) {
        this.stClient = stClient;
        this.sUid = sUid;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.stClient != null) {
            _os.write(this.stClient, 0);
        }
        // sUid is written unconditionally even though the full constructor accepts any string.
        _os.write(this.sUid, 1);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stClient = _is.read(cache_stClient, 0, false);
        // The user id is required on read, so tag 1 must be present while tag 0 may be missing.
        this.sUid = _is.readString(1, true);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
