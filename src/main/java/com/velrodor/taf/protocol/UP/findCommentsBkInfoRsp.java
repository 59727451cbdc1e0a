/*
 * Holds a response made of a return code, two counts and an array of BkUserInfo entries, read and
 * written under tags 0 to 3 in that order, with the stream's precision setting saved before and
 * restored after each pass.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class findCommentsBkInfoRsp extends JceStruct {

    /**
     * A one-element array made once in the static block and shared by all instances; the read for
     * tag 3 receives it, and that read's result is stored in users.
     */
    static BkUserInfo[] cache_users;
    public int ret = 0;
    public int commentscount = 0;
    public int usercount = 0;
    public BkUserInfo[] users = null;

    public findCommentsBkInfoRsp() {
    }

    public void readFrom(JceInputStream rs) {
        rs.saveResetPrecision();
        ret = rs.read(this.ret, 0, false);
        commentscount = rs.read(this.commentscount, 1, false);
        usercount = rs.read(this.usercount, 2, false);
        users = rs.read(cache_users, 3, false);
        _jce_double_precision_ = rs.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.ret, 0);
        os.write(this.commentscount, 1);
        os.write(this.usercount, 2);
        if (this.users != null) {
            os.write(this.users, 3);
        }
        os.resumePrecision();
    }

    public findCommentsBkInfoRsp(int ret, int commentscount, int usercount, BkUserInfo[] users) {
        this.ret = ret;
        this.commentscount = commentscount;
        this.usercount = usercount;
        this.users = users;
    }

    static {
        cache_users = new BkUserInfo[1];
        cache_users[0] = new BkUserInfo();
    }

    public void display(StringBuilder _os, int _level) {

    }

}
