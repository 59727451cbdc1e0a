/*
 * Carries a request of two ints, cid under tag 0 and toptime under tag 1, read from and written to
 * a tag-numbered stream. Both are always written since neither can be null, and the stream's
 * precision setting is saved before and restored after.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class updateCommentTopReq extends JceStruct {

    public int cid = 0;
    public int toptime = 0;

    public updateCommentTopReq() {
    }

    public void readFrom(JceInputStream rs) {
        rs.saveResetPrecision();
        cid = rs.read(this.cid, 0, false);
        toptime = rs.read(this.toptime, 1, false);
        _jce_double_precision_ = rs.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.cid, 0);
        os.write(this.toptime, 1);
        os.resumePrecision();
    }

    public updateCommentTopReq(int cid, int toptime) {
        this.cid = cid;
        this.toptime = toptime;
    }

    public void display(StringBuilder _os, int _level) {

    }

}
