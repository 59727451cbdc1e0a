/*
 * Carries the fields of a query request and converts them to and from a tag-numbered stream.
 * readFrom pulls eleven fields by tags 0 to 10, and writeTo pushes them back under the same tags
 * in the same order, so the two stay in step. Both methods save the stream's double-precision
 * setting first and restore it last. The value read is kept in the inherited field, which writeTo
 * later hands to the output stream.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryYzbReq extends JceStruct {

    public int bid = 0;
    public String bkid = "";
    public String userid = "";
    /**
     * This default and those on count, beforeOrAfter, isFrontServer and iswordsfilter are not
     * zero, so a request built with the no-argument constructor sends 1, 20, "before", 1 and 1 for
     * them unless they are changed.
     */
    public int status = 1;
    public int start = 0;
    public int iscontaincurid = 0;
    public int count = 20;
    public String beforeOrAfter = "before";
    public int isFrontServer = 1;
    public int isShowAnswerComments = 0;
    public int iswordsfilter = 1;

    public QueryYzbReq() {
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
        isShowAnswerComments = rs.read(this.isShowAnswerComments, 9, false);
        iswordsfilter = rs.read(this.iswordsfilter, 10, false);
        _jce_double_precision_ = rs.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.bid, 0);
        // String fields are written only when non-null; with userid set to null, for example, the
        // stream holds tags 0, 1 and 3 through 10 and no tag 2.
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
        os.write(this.isShowAnswerComments, 9);
        os.write(this.iswordsfilter, 10);
        os.resumePrecision();
    }

    /**
     * Assigns every argument as given, with no checks; a null string passed here is later left out
     * of the stream by writeTo.
     */
    public QueryYzbReq(int bid, String bkid, String userid, int status, int start, int iscontaincurid, int count, String beforeOrAfter, int isFrontServer, int isShowAnswerComments, int iswordsfilter) {
        this.bid = bid;
        this.bkid = bkid;
        this.userid = userid;
        this.status = status;
        this.start = start;
        this.iscontaincurid = iscontaincurid;
        this.count = count;
        this.beforeOrAfter = beforeOrAfter;
        this.isFrontServer = isFrontServer;
        this.isShowAnswerComments = isShowAnswerComments;
        this.iswordsfilter = iswordsfilter;
    }

    public void display(StringBuilder _os, int _level) {

    }

}
