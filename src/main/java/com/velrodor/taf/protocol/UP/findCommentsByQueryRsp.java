/*
 * Holds a query response made of a return code, a CommentInfo array, a more-available flag and a
 * total, under tags 0 to 3 for both read and write, with the stream's precision setting saved
 * before and restored after.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class findCommentsByQueryRsp extends JceStruct {

    /**
     * A one-element array built once in the static block and shared by all instances; it is only
     * passed to read for tag 1, whose result is assigned to cinfos.
     */
    static CommentInfo[] cache_cinfos;
    public int ret = 0;
    public CommentInfo[] cinfos = null;
    public int hasMore = 0;
    public int total = 0;

    public findCommentsByQueryRsp() {
    }

    public void readFrom(JceInputStream rs) {
        rs.saveResetPrecision();
        ret = rs.read(this.ret, 0, false);
        cinfos = rs.read(cache_cinfos, 1, false);
        hasMore = rs.read(this.hasMore, 2, false);
        total = rs.read(this.total, 3, false);
        _jce_double_precision_ = rs.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.ret, 0);
        // A null cinfos omits tag 1, so the stream carries tags 0, 2 and 3.
        if (this.cinfos != null) {
            os.write(this.cinfos, 1);
        }
        os.write(this.hasMore, 2);
        os.write(this.total, 3);
        os.resumePrecision();
    }

    public findCommentsByQueryRsp(int ret, CommentInfo[] cinfos, int hasMore, int total) {
        this.ret = ret;
        this.cinfos = cinfos;
        this.hasMore = hasMore;
        this.total = total;
    }

    static {
        cache_cinfos = new CommentInfo[1];
        cache_cinfos[0] = new CommentInfo();
    }

    public void display(StringBuilder _os, int _level) {

    }

}
