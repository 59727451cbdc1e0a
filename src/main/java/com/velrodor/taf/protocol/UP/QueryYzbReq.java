package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * readFrom and writeTo use the same number for each field, 0 through 10. Changing a number or
 * order on one side only would put values into the wrong fields.
 */
public final class QueryYzbReq extends JceStruct {

    public int bid = 0;
    public String bkid = "";
    public String userid = "";
    /**
     * Several defaults are not zero: status 1, count 20, beforeOrAfter "before", isFrontServer 1
     * and iswordsfilter 1. A no-argument instance therefore does not send all zeros.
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

    public void readFrom(b_2 rs) {
        rs.G();
        bid = rs.e(this.bid, 0, false);
        bkid = rs.F(1, false);
        userid = rs.F(2, false);
        status = rs.e(this.status, 3, false);
        start = rs.e(this.start, 4, false);
        iscontaincurid = rs.e(this.iscontaincurid, 5, false);
        count = rs.e(this.count, 6, false);
        beforeOrAfter = rs.F(7, false);
        isFrontServer = rs.e(this.isFrontServer, 8, false);
        isShowAnswerComments = rs.e(this.isShowAnswerComments, 9, false);
        iswordsfilter = rs.e(this.iswordsfilter, 10, false);
        _jce_double_precision_ = rs.E();
    }

    public void writeTo(c_2 os) {
        os.e(this._jce_double_precision_);
        os.k(this.bid, 0);
        // A null string field is left out of the output. The int fields around it are always
        // written.
        if (this.bkid != null) {
            os.o(this.bkid, 1);
        }
        if (this.userid != null) {
            os.o(this.userid, 2);
        }
        os.k(this.status, 3);
        os.k(this.start, 4);
        os.k(this.iscontaincurid, 5);
        os.k(this.count, 6);
        if (this.beforeOrAfter != null) {
            os.o(this.beforeOrAfter, 7);
        }
        os.k(this.isFrontServer, 8);
        os.k(this.isShowAnswerComments, 9);
        os.k(this.iswordsfilter, 10);
        os.d();
    }

    /**
     * Arguments are stored as given, so a null string passed here is later skipped by writeTo.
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
