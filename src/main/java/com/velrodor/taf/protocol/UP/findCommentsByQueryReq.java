/*
 * Carries a comment query request of thirteen fields and converts it to and from a tag-numbered
 * stream. readFrom and writeTo both use tags 0 to 12 in declaration order, so the two stay in
 * step. Each pass saves the stream's double-precision setting first and restores it last, and the
 * value read is kept in the inherited field that writeTo hands back. Field initializers supply the
 * values sent when the no-argument constructor is used.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class findCommentsByQueryReq extends JceStruct {

    public int bid = 0;
    public String bkid = "";
    public String userid = "";
    public int status = 0;
    public int start = 0;
    public int iscontaincurid = 0;
    /**
     * This default and those on beforeOrAfter, isFrontServer and iswordsfilter are not zero, so a
     * fresh request sends 20, "before", 1 and 1 for them unless they are changed.
     */
    public int count = 20;
    public String beforeOrAfter = "before";
    public int isFrontServer = 1;
    public int cid = 0;
    public String touserid = "";
    public int iswordsfilter = 1;
    public int isuserjoincomments = 0;

    public findCommentsByQueryReq() {
    }

    public void readFrom(JceInputStream rs) {
        rs.saveResetPrecision();
        bid = rs.read(this.bid, 0, false);
        bkid = rs.readString(1, false);
        userid = rs.readString(2, false);
        status = rs.read(this.status, 3, false);
        start = rs.read(this.start, 4, false);
        iscontaincurid = rs.read(this.iscontaincurid, 5, false);
        count = rs.read(this.count, 6, false);
        beforeOrAfter = rs.readString(7, false);
        isFrontServer = rs.read(this.isFrontServer, 8, false);
        cid = rs.read(this.cid, 9, false);
        touserid = rs.readString(10, false);
        iswordsfilter = rs.read(this.iswordsfilter, 11, false);
        isuserjoincomments = rs.read(this.isuserjoincomments, 12, false);
        _jce_double_precision_ = rs.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.bid, 0);
        // The four string fields, bkid, userid, beforeOrAfter and touserid, are written only when
        // non-null; setting touserid to null, for instance, yields tags 0 to 9, then 11 and 12.
        if (this.bkid != null) {
            os.write(this.bkid, 1);
        }
        if (this.userid != null) {
            os.write(this.userid, 2);
        }
        os.write(this.status, 3);
        os.write(this.start, 4);
        os.write(this.iscontaincurid, 5);
        os.write(this.count, 6);
        if (this.beforeOrAfter != null) {
            os.write(this.beforeOrAfter, 7);
        }
        os.write(this.isFrontServer, 8);
        os.write(this.cid, 9);
        if (this.touserid != null) {
            os.write(this.touserid, 10);
        }
        os.write(this.iswordsfilter, 11);
        os.write(this.isuserjoincomments, 12);
        os.resumePrecision();
    }

    public findCommentsByQueryReq(int bid, String bkid, String userid, int status, int start, int iscontaincurid, int count, String beforeOrAfter, int isFrontServer, int cid, String touserid, int iswordsfilter, int isuserjoincomments) {
        this.bid = bid;
        this.bkid = bkid;
        this.userid = userid;
        this.status = status;
        this.start = start;
        this.iscontaincurid = iscontaincurid;
        this.count = count;
        this.beforeOrAfter = beforeOrAfter;
        this.isFrontServer = isFrontServer;
        this.cid = cid;
        this.touserid = touserid;
        this.iswordsfilter = iswordsfilter;
        this.isuserjoincomments = isuserjoincomments;
    }

    public void display(StringBuilder _os, int _level) {

    }

}
