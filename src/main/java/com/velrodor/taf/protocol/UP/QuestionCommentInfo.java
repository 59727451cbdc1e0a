package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Fields are numbered 0 through 7 in the same order in readFrom and writeTo. Both sides must
 * change together.
 */
public final class QuestionCommentInfo extends JceStruct {

    public int cid = 0;
    public String content = "";
    public int bid = 0;
    public String bkid = "";
    public String userid = "";
    public String username = "";
    public String otherdata = "";
    public int createdtime = 0;

    public QuestionCommentInfo() {
    }

    public void readFrom(b_2 rs) {
        rs.G();
        cid = rs.e(this.cid, 0, false);
        content = rs.F(1, false);
        bid = rs.e(this.bid, 2, false);
        bkid = rs.F(3, false);
        userid = rs.F(4, false);
        username = rs.F(5, false);
        otherdata = rs.F(6, false);
        createdtime = rs.e(this.createdtime, 7, false);
        _jce_double_precision_ = rs.E();
    }

    public void writeTo(c_2 os) {
        os.e(this._jce_double_precision_);
        os.k(this.cid, 0);
        // Each of the five string fields is written only when non-null. A null content, bkid,
        // userid, username or otherdata is omitted, but cid, bid and createdtime are always
        // written.
        if (this.content != null) {
            os.o(this.content, 1);
        }
        os.k(this.bid, 2);
        if (this.bkid != null) {
            os.o(this.bkid, 3);
        }
        if (this.userid != null) {
            os.o(this.userid, 4);
        }
        if (this.username != null) {
            os.o(this.username, 5);
        }
        if (this.otherdata != null) {
            os.o(this.otherdata, 6);
        }
        os.k(this.createdtime, 7);
        os.d();
    }

    /**
     * Arguments are stored as given, including nulls.
     */
    public QuestionCommentInfo(int cid, String content, int bid, String bkid, String userid, String username, String otherdata, int createdtime) {
        this.cid = cid;
        this.content = content;
        this.bid = bid;
        this.bkid = bkid;
        this.userid = userid;
        this.username = username;
        this.otherdata = otherdata;
        this.createdtime = createdtime;
    }

    public void display(StringBuilder _os, int _level) {

    }

}
