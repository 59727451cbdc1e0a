/*
 * Carries ret at tag 0, an array of CommentInfo at tag 1 and an int total at tag 2 as a JCE
 * struct.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryCommentsRsp extends JceStruct {
    public int ret = 0;
    public CommentInfo[] cinfos = null;
    /**
     * Read and written independently of cinfos; nothing here ties total to cinfos.length.
     */
    public int total = 0;
    /**
     * Template for readArray, holding one default CommentInfo and shared by all instances.
     */
    static CommentInfo[] cache_cinfos;

    public QueryCommentsRsp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        this.ret = jceInputStream.readInt(this.ret, 0, false);
        this.cinfos = jceInputStream.readArray(cache_cinfos, 1, false);
        this.total = jceInputStream.readInt(this.total, 2, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        jceOutputStream.writeInt(this.ret, 0);
        // A null cinfos omits tag 1 while ret and total are still written, so a response can carry
        // a total with no list.
        if (this.cinfos != null) {
            jceOutputStream.writeArray(this.cinfos, 1);
        }

        jceOutputStream.writeInt(this.total, 2);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public QueryCommentsRsp(int ret, CommentInfo[] cinfos, int total) {
        this.ret = ret;
        this.cinfos = cinfos;
        this.total = total;
    }

    static {
        cache_cinfos = new CommentInfo[]{new CommentInfo()};
    }
}
