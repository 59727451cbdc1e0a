/*
 * Holds one comment record of eight fields and moves it to and from a tag-numbered stream, using
 * tags 0 to 7 in declaration order on both read and write. The stream's double-precision setting
 * is saved before each pass and restored after, and the value read is kept for writeTo to hand
 * back.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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

    public void readFrom(JceInputStream rs) {
        rs.saveResetPrecision();
        cid = rs.read(this.cid, 0, false);
        content = rs.readString(1, false);
        bid = rs.read(this.bid, 2, false);
        bkid = rs.readString(3, false);
        userid = rs.readString(4, false);
        username = rs.readString(5, false);
        otherdata = rs.readString(6, false);
        createdtime = rs.read(this.createdtime, 7, false);
        _jce_double_precision_ = rs.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.cid, 0);
        // Each of the five string fields is written only when non-null, so a record whose content
        // is null emits tags 0 and 2 through 7 and no tag 1.
        if (this.content != null) {
            os.write(this.content, 1);
        }
        os.write(this.bid, 2);
        if (this.bkid != null) {
            os.write(this.bkid, 3);
        }
        if (this.userid != null) {
            os.write(this.userid, 4);
        }
        if (this.username != null) {
            os.write(this.username, 5);
        }
        if (this.otherdata != null) {
            os.write(this.otherdata, 6);
        }
        os.write(this.createdtime, 7);
        os.resumePrecision();
    }

    /**
     * Stores the arguments without checks; a null passed for a string field simply drops that tag
     * on write.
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
