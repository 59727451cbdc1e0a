/*
 * Bundles a CommentInfo with three ints, start, count and iswordsfilter, at tags 0 to 3 of a JCE
 * struct.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryReq extends JceStruct {
    public CommentInfo cinfo = null;
    public int start = 0;
    public int count = 0;
    /**
     * Starts at 1 rather than 0, so a request built with the no-argument constructor writes 1 for
     * tag 3 unless changed.
     */
    public int iswordsfilter = 1;
    static CommentInfo cache_cinfo;

    public QueryReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        this.cinfo = jceInputStream.readStruct(cache_cinfo, 0, false);
        this.start = jceInputStream.readInt(this.start, 1, false);
        this.count = jceInputStream.readInt(this.count, 2, false);
        // The field's current value is passed to readInt: 1 on a fresh object, unlike the other
        // int fields, which start at 0.
        this.iswordsfilter = jceInputStream.readInt(this.iswordsfilter, 3, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // Only cinfo can be skipped: a null cinfo drops tag 0, while the three ints are always
        // written.
        if (this.cinfo != null) {
            jceOutputStream.writeStruct(this.cinfo, 0);
        }

        jceOutputStream.writeInt(this.start, 1);
        jceOutputStream.writeInt(this.count, 2);
        jceOutputStream.writeInt(this.iswordsfilter, 3);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public QueryReq(CommentInfo cinfo, int start, int count, int iswordsfilter) {
        this.cinfo = cinfo;
        this.start = start;
        this.count = count;
        this.iswordsfilter = iswordsfilter;
    }

    static {
        cache_cinfo = new CommentInfo();
    }
}
