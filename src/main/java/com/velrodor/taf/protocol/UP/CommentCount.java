/*
 * Pairs a string key with an int count as a two-field JCE struct, tag 0 for bkid and tag 1 for
 * count.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class CommentCount extends JceStruct {
    public String bkid = "";
    public int count = 0;

    public CommentCount() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        this.bkid = jceInputStream.readString(0, false);
        // readInt receives the field's current value, 0 on a fresh object, alongside tag 1.
        this.count = jceInputStream.readInt(this.count, 1, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        if (this.bkid != null) {
            jceOutputStream.writeString(this.bkid, 0);
        }

        // Unlike bkid, count is written unconditionally, since an int cannot be null; a zero count
        // still appears in the output.
        jceOutputStream.writeInt(this.count, 1);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public CommentCount(String bkid, int count) {
        this.bkid = bkid;
        this.count = count;
    }
}
