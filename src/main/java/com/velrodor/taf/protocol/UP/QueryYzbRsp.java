/*
 * Holds a response made of a return code, an array of CommentInfo entries and a more-available
 * flag, read and written under tags 0, 1 and 2, with the stream's precision setting saved before
 * and restored after.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryYzbRsp extends JceStruct {

    /**
     * Built once in the static block as a one-element array and shared by all instances; it is
     * only passed to read for tag 1, whose result becomes cinfos.
     */
    static CommentInfo[] cache_cinfos;
    public int ret = 0;
    public CommentInfo[] cinfos = null;
    public int hasMore = 0;

    public QueryYzbRsp() {
    }

    public void readFrom(JceInputStream rs) {
        rs.saveResetPrecision();
        ret = rs.read(this.ret, 0, false);
        cinfos = rs.read(cache_cinfos, 1, false);
        hasMore = rs.read(this.hasMore, 2, false);
        _jce_double_precision_ = rs.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.ret, 0);
        if (this.cinfos != null) {
            os.write(this.cinfos, 1);
        }
        os.write(this.hasMore, 2);
        os.resumePrecision();
    }

    public QueryYzbRsp(int ret, CommentInfo[] cinfos, int hasMore) {
        this.ret = ret;
        this.cinfos = cinfos;
        this.hasMore = hasMore;
    }

    static {
        cache_cinfos = new CommentInfo[1];
        cache_cinfos[0] = new CommentInfo();
    }

    public void display(StringBuilder _os, int _level) {

    }

}
