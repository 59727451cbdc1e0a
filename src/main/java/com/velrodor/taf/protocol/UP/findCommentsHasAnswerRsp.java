package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

public final class findCommentsHasAnswerRsp extends JceStruct {

    /**
     * One-element array holding a default CommentsHasAnswer. It is made once in the static block,
     * shared by all instances and handed to readFrom for field 1.
     */
    static CommentsHasAnswer[] cache_cinfos;
    public int ret = 0;
    public CommentsHasAnswer[] cinfos = null;
    public int total = 0;

    public findCommentsHasAnswerRsp() {
    }

    public void readFrom(b_2 rs) {
        rs.G();
        ret = rs.e(this.ret, 0, false);
        cinfos = (CommentsHasAnswer[]) rs.r(cache_cinfos, 1, false);
        total = rs.e(this.total, 2, false);
        _jce_double_precision_ = rs.E();
    }

    public void writeTo(c_2 os) {
        os.e(this._jce_double_precision_);
        os.k(this.ret, 0);
        // A null cinfos is left out, while ret and total are always written.
        if (this.cinfos != null) {
            os.y(this.cinfos, 1);
        }
        os.k(this.total, 2);
        os.d();
    }

    public findCommentsHasAnswerRsp(int ret, CommentsHasAnswer[] cinfos, int total) {
        this.ret = ret;
        this.cinfos = cinfos;
        this.total = total;
    }

    static {
        cache_cinfos = new CommentsHasAnswer[1];
        cache_cinfos[0] = new CommentsHasAnswer();
    }

    public void display(StringBuilder _os, int _level) {

    }

}
