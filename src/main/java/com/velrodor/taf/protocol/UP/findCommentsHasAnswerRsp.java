/*
 * Holds a response made of a return code, a CommentsHasAnswer array and a total, read and written
 * under tags 0, 1 and 2, with the stream's precision setting saved before and restored after.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class findCommentsHasAnswerRsp extends JceStruct {

    /**
     * A one-element array made once in the static block and shared by all instances; it is only
     * handed to read for tag 1, and the result lands in cinfos.
     */
    static CommentsHasAnswer[] cache_cinfos;
    public int ret = 0;
    public CommentsHasAnswer[] cinfos = null;
    public int total = 0;

    public findCommentsHasAnswerRsp() {
    }

    public void readFrom(JceInputStream rs) {
        rs.saveResetPrecision();
        ret = rs.read(this.ret, 0, false);
        cinfos = rs.read(cache_cinfos, 1, false);
        total = rs.read(this.total, 2, false);
        _jce_double_precision_ = rs.readResumePrecision();
    }

    public void writeTo(JceOutputStream os) {
        os.savePrecision(this._jce_double_precision_);
        os.write(this.ret, 0);
        if (this.cinfos != null) {
            os.write(this.cinfos, 1);
        }
        os.write(this.total, 2);
        os.resumePrecision();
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
