/*
 * Carries a request of three fields, bid, cids and status, written and read under tags 0, 1 and 2,
 * with the stream's precision setting saved first and restored last.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class UpdateCommentsStatusReq extends JceStruct {

    public int bid = 0;
    /**
     * Sent as one string under tag 1; when it is null, writeTo omits tag 1 and only tags 0 and 2
     * go out.
     */
    public String cids = "";
    public int status = 0;

    public UpdateCommentsStatusReq() {
    }

    public void readFrom(JceInputStream rs) {
        rs.saveResetPrecision();
        bid = rs.read(this.bid, 0, false);
        cids = rs.readString(1, false);
        status = rs.read(this.status, 2, false);
        _jce_double_precision_ = rs.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.bid, 0);
        if (this.cids != null) {
            os.write(this.cids, 1);
        }
        os.write(this.status, 2);
        os.resumePrecision();
    }

    public UpdateCommentsStatusReq(int bid, String cids, int status) {
        this.bid = bid;
        this.cids = cids;
        this.status = status;
    }

    public void display(StringBuilder _os, int _level) {

    }

}
