/*
 * Carries a two-field request, bid under tag 0 and bkid under tag 1, read from and written to a
 * tag-numbered stream between a save and a restore of its precision setting.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class findCommentsCountByBkIdReq extends JceStruct {

    public int bid = 0;
    public String bkid = "";

    public findCommentsCountByBkIdReq() {
    }

    public void readFrom(JceInputStream rs) {
        rs.saveResetPrecision();
        bid = rs.read(this.bid, 0, false);
        bkid = rs.readString(1, false);
        _jce_double_precision_ = rs.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.bid, 0);
        // When bkid is null, only tag 0 is written.
        if (this.bkid != null) {
            os.write(this.bkid, 1);
        }
        os.resumePrecision();
    }

    public findCommentsCountByBkIdReq(int bid, String bkid) {
        this.bid = bid;
        this.bkid = bkid;
    }

    public void display(StringBuilder _os, int _level) {

    }

}
