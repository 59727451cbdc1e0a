/*
 * Decodes and encodes an int ret at tag 0 and an array of CommentCount structs at tag 1.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CommentCountRsp extends JceStruct {
    public int ret = 0;
    public CommentCount[] counts = null;
    /**
     * Shared by every instance and assigned once in the static block. It is passed to readArray as
     * the template that fixes the returned element type.
     */
    static CommentCount[] cache_counts;

    public CommentCountRsp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        this.ret = jceInputStream.readInt(this.ret, 0, false);
        this.counts = jceInputStream.readArray(cache_counts, 1, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        jceOutputStream.writeInt(this.ret, 0);
        // A null counts array is omitted from the output, while an empty array is still written.
        if (this.counts != null) {
            jceOutputStream.writeArray(this.counts, 1);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public CommentCountRsp(int ret, CommentCount[] counts) {
        this.ret = ret;
        this.counts = counts;
    }

    static {
        cache_counts = new CommentCount[]{new CommentCount()};
    }
}
